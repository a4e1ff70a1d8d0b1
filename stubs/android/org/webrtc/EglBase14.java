// Stand-in for the WebRTC Android SDK (org.webrtc.EglBase14): an EglBase over EGL 1.4.
package org.webrtc;

import android.opengl.EGLContext;

public interface EglBase14 extends EglBase {
    interface Context extends EglBase.Context {
        EGLContext getRawContext();
    }
}
