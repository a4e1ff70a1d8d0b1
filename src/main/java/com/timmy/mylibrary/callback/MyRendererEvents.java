package com.timmy.mylibrary.callback;

import org.webrtc.RendererCommon;

public abstract class MyRendererEvents implements RendererCommon.RendererEvents {
    /**
     * Adds a frame-rate report to the renderer callbacks, with frame timestamp in nanoseconds,
     * size and rotation.
     */
    public abstract void onFpsCallback(long timestampNs, int videoWidth, int videoHeight, int rotationDegree, float fps,
                       String receiverId, String displayName);
}
