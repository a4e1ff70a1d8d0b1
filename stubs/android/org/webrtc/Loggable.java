// Stand-in for the WebRTC Android SDK (org.webrtc.Loggable): an injectable log sink.
package org.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
