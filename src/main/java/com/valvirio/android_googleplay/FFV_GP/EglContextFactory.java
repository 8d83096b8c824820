/*
 * Creates and destroys the GL context for the surface view. createContext tries eglCreateContext
 * up to MainActivity.retryLimit times, pausing 50 ms after each miss, and calls appEnd if every
 * try fails. destroyContext clears MainActivity.ready and releases the engine's GL resources
 * before destroying the context.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class EglContextFactory implements GLSurfaceView.EGLContextFactory {
	
	EglContextFactory(MainActivity a){
		activity = a;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		EGLContext context = null;
		int retryLimit = MainActivity.retryLimit;
		while(retryLimit-- > 0)
		{
			try{
				context = egl.eglCreateContext(display,eglConfig,EGL10.EGL_NO_CONTEXT,null);
				if(context != null)break;
			} catch (Throwable t){
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}finally{
				if(context == null){
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
			}
		}
		// After every try has failed, the app is ended, yet null is still returned to the caller.
		if(context == null){
			activity.appEnd();

		}
		return context;
	}
	
	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		// Marked not ready before the engine releases its GL resources.
		MainActivity.ready = false;
		// glrelease runs only once the activity reports initialized.
		if (activity.initialized) {
			activity.glrelease();
		}
		egl.eglDestroyContext(display, context);
	}
	
	final MainActivity activity;
}
