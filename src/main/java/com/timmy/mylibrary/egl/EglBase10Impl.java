/*
 * Creates an OpenGL ES 2 rendering context through the EGL 1.0 javax API, in three checked steps:
 * open the default display, choose one config matching the caller's attributes, then create the
 * context. Any failed step throws a RuntimeException carrying the EGL error code in hex.
 * getEglBaseContext hands out the created context for sharing.
 */
package com.timmy.mylibrary.egl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.webrtc.EglBase10;

/**
 * An OpenGL ES 2 context on EGL 1.0, for devices without EGL 1.4.
 */
class EglBase10Impl implements EglBase10 {
    /**
     * The attribute key that the context list pairs with the value 2.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final EGLContext eglContext;

    EglBase10Impl(EGLContext sharedContext, int[] configAttributes) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The version output array is filled but never read.
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("Unable to initialize EGL10: 0x" + Integer.toHexString(egl.eglGetError()));
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only the first matching config is asked for. A successful call that matches nothing
        // leaves numConfigs[0] at 0, and that is treated as a failure.
        if (!egl.eglChooseConfig(display, configAttributes, configs, 1, numConfigs) || numConfigs[0] <= 0) {
            throw new RuntimeException("Unable to find an EGL10 config: 0x" + Integer.toHexString(egl.eglGetError()));
        }
        int[] contextAttributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // A null shared context becomes EGL_NO_CONTEXT, which creates an unshared context.
        eglContext = egl.eglCreateContext(display, configs[0],
                sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext, contextAttributes);
        if (eglContext == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("Failed to create EGL10 context: 0x" + Integer.toHexString(egl.eglGetError()));
        }
    }

    @Override
    public EglBase10.Context getEglBaseContext() {
        // Each call returns a lambda wrapping the same context.
        return () -> eglContext;
    }
}
