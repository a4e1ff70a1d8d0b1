// Stand-in for the WebRTC Android SDK (org.webrtc.EglBase): the EGL wrapper interface.
package org.webrtc;

import javax.microedition.khronos.egl.EGL10;

public interface EglBase {
    interface Context {
    }

    int EGL_OPENGL_ES2_BIT = 4;

    int[] CONFIG_PLAIN = {
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
    };

    Context getEglBaseContext();
}
