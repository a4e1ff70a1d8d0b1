// Stand-in for the WebRTC Android SDK (org.webrtc.Logging): log severities.
package org.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }
}
