package com.timmy.mylibrary.callback;

import org.webrtc.RendererCommon;

public abstract class MyRendererEvents implements RendererCommon.RendererEvents {
    /**
     * Adds a frame-rate report to the renderer callbacks, with the elapsed time in nanoseconds,
     * the frames received, dropped and rendered, the render rate, and two timings as text.
     */
    public abstract void onFpsCallback(long elapsedTimeNs, int framesReceived, int framesDropped, int framesRendered, float renderFps,
                       String averageRender, String swapBufferTime);
}
