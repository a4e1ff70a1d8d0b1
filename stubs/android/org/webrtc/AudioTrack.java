// Stand-in for the WebRTC Android SDK (org.webrtc.AudioTrack): a remote audio track (no samples are played).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return AUDIO_TRACK_KIND;
    }
}
