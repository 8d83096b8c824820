/*
 * Creates the EGL window surface with the same retry scheme as the context factory, pausing 50 ms
 * after each miss. It sets MainActivity.ready once a surface exists. If every try fails, appEnd is
 * called and null is returned. destroySurface just forwards to eglDestroySurface.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class EglWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
	
	EglWindowSurfaceFactory(MainActivity a){
		activity = a;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,EGLConfig config, Object nativeWindow) {
		EGLSurface eglSurface = null;
		int retryLimit = MainActivity.retryLimit;
		while(retryLimit-- > 0) {
			try {
				eglSurface = egl.eglCreateWindowSurface(display, config, nativeWindow,null);
				if(eglSurface != null){
					// ready stays true until destroyContext clears it; destroying the surface does
					// not reset it.
					MainActivity.ready = true;
					break;
				}
			} catch (Throwable t){
				try{
					Thread.sleep(50);
				}catch(Exception e){
				}
			}finally{
				if(eglSurface == null){
					try{
						Thread.sleep(50);
					}catch(Exception e){
					}
				}
			}
		}
		if(eglSurface == null){
			activity.appEnd();
		}
		return eglSurface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display,surface);
	}
	
	final MainActivity activity;
}
