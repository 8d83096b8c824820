/*
 * Picks an EGL config with 8-bit alpha and 16-bit depth, making up to MainActivity.retryLimit
 * attempts and returning null once they run out. A failed eglChooseConfig or an empty result waits
 * 50 ms before the next try; a thrown exception waits 100 ms.
 */
package com.valvirio.android_googleplay.FFV_GP;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	
	EglConfigChooser(MainActivity a){
		activity = a;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int retryLimit = MainActivity.retryLimit;
		boolean abort = false;
		// The decrement comes after the test, so a retryLimit of 3 makes three attempts, and zero
		// or less makes none and returns null.
		while(retryLimit-- > 0) {
			try {
				final int[] configAttribs = {
						EGL10.EGL_ALPHA_SIZE, 8,
						EGL10.EGL_DEPTH_SIZE, 16,
						EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] numConfigs = new int[1];
				if (!egl.eglChooseConfig(display, configAttribs, configs, 1, numConfigs)) {
					abort = true;
				} else {
					if (configs[0] == null) {
						try {
							Thread.sleep(50);
						}
						catch(Exception e) {
						}
					} else {
						return configs[0];
					}
				}
			} catch (Throwable t) {
				try {
					Thread.sleep(50);
				}
				catch(Exception e) {
				}
				// Setting abort here adds a second 50 ms wait in finally, on top of the one above.
				abort = true;
			} finally {
				if (abort) {
					abort = false;
					try {
						Thread.sleep(50);
					}
					catch(Exception e) {
					}
				}
			}
		}
		return null;
	}
	
	final MainActivity activity;
}
