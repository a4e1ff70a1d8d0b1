// Stand-in for the WebRTC Android SDK (org.webrtc.StatsObserver): receives legacy stats reports.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
