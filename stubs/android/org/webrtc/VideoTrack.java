// Stand-in for the WebRTC Android SDK (org.webrtc.VideoTrack): a remote video track. With no media transport, a
// connected track hands blank frames of the size and rate the remote SDP announced to its sinks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private final int width;
    private final int height;
    private final int fps;
    private final int bytesPerFrame;
    private volatile long framesDelivered;
    private ScheduledFuture<?> frames;

    VideoTrack(String id, int width, int height, int fps, int bytesPerFrame) {
        super(id);
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bytesPerFrame = bytesPerFrame;
    }

    /**
     * WebRTC throws on a null sink and ignores one already added; here both go into the list, so a
     * sink added twice gets every frame twice.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public String kind() {
        return VIDEO_TRACK_KIND;
    }

    @Override
    long bytesReceived() {
        return framesDelivered * bytesPerFrame;
    }

    synchronized void start(ScheduledExecutorService worker) {
        if (frames == null) {
            frames = worker.scheduleAtFixedRate(this::deliverFrame, 0, 1000L / fps, TimeUnit.MILLISECONDS);
        }
    }

    synchronized void stop() {
        if (frames != null) {
            frames.cancel(false);
        }
    }

    private void deliverFrame() {
        if (!enabled()) return;
        VideoFrame frame = new VideoFrame(new VideoFrame.Buffer() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }
        }, 0, System.nanoTime());
        framesDelivered++;
        for (VideoSink sink : sinks) {
            try {
                sink.onFrame(frame);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
