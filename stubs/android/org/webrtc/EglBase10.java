// Stand-in for the WebRTC Android SDK (org.webrtc.EglBase10): an EglBase over EGL 1.0.
package org.webrtc;

import javax.microedition.khronos.egl.EGLContext;

public interface EglBase10 extends EglBase {
    interface Context extends EglBase.Context {
        EGLContext getRawContext();
    }
}
