// Stand-in for the WebRTC Android SDK (org.webrtc.VideoCapturer): a local frame source.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    /** Blocks until capture has stopped. */
    void stopCapture() throws InterruptedException;

    void dispose();
}
