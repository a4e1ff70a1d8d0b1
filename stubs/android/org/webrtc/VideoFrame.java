// Stand-in for the WebRTC Android SDK (org.webrtc.VideoFrame): a frame buffer with rotation and timestamp.
package org.webrtc;

public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    /**
     * No checks here; WebRTC's constructor rejects a null buffer or a rotation not a multiple of
     * 90.
     */
    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }
}
