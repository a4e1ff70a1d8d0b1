// Stand-in for the WebRTC Android SDK (org.webrtc.MediaStreamTrack): an audio or video track that can be muted.
package org.webrtc;

public abstract class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    private final String id;
    private volatile boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    long bytesReceived() {
        return 0;
    }

    /** The legacy "ssrc" report of this remote track. */
    StatsReport statsReport(double timestampMs) {
        return new StatsReport("ssrc_" + id + "_recv", "ssrc", timestampMs, new StatsReport.Value[]{
                new StatsReport.Value("googTrackId", id),
                new StatsReport.Value("mediaType", kind()),
                new StatsReport.Value("bytesReceived", Long.toString(bytesReceived()))});
    }
}
