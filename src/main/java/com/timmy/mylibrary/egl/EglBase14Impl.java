/*
 * Creates an OpenGL ES 2 context through android.opengl.EGL14, following the same steps as the EGL
 * 1.0 class: initialize the default display, choose one config, and create a context that may be
 * shared. Each failure throws with the hex EGL error code. isEGL14Supported lets a caller test the
 * SDK level before choosing this class.
 */
package com.timmy.mylibrary.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Build;

import org.webrtc.EglBase14;

/**
 * An OpenGL ES 2 context on EGL 1.4, shared with the renderers through getEglBaseContext().
 */
class EglBase14Impl implements EglBase14 {
    private final EGLContext eglContext;

    static boolean isEGL14Supported() {
        // True from API level 18 (JELLY_BEAN_MR2) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    EglBase14Impl(EGLContext sharedContext, int[] configAttributes) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor version are written into slots 0 and 1 of the same array.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("Unable to initialize EGL14: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // The offset arguments are all 0, and at most one config is returned. A count of 0 is
        // treated as failure just as a false result is.
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            throw new RuntimeException("Unable to find an EGL14 config: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // As with EGL 1.0, null maps to EGL_NO_CONTEXT, meaning no sharing.
        eglContext = EGL14.eglCreateContext(display, configs[0],
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, contextAttributes, 0);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("Failed to create EGL14 context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    @Override
    public EglBase14.Context getEglBaseContext() {
        return () -> eglContext;
    }
}
