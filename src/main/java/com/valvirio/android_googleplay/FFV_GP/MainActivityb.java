package com.valvirio.android_googleplay.FFV_GP;

/**
 * Renaming or moving this class breaks the native binding of a.
 */
public class MainActivityb {
        
    // Implemented in the native library; the name is bound by JNI.
    public static native int a(int res);

}
