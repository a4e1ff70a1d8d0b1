package com.timmy.mylibrary.callback;

import android.util.Log;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Forwards frames to a renderer that can be swapped or detached while the track keeps running.
 */
public class ProxyVideoSinks implements VideoSink {
    private static final String TAG = "ProxyVideoSinks";
    private VideoSink target;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target == null) {
            Log.d(TAG, "Dropping frame in proxy because target is null.");
            return;
        }
        target.onFrame(frame);
    }

    public synchronized void setTarget(VideoSink target) {
        this.target = target;
    }

    public void reset() {
        setTarget(null);
    }
}
