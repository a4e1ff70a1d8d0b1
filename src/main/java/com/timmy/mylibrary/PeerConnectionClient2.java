package com.timmy.mylibrary;

import org.webrtc.SdpObserver;

/**
 * Janus multi-peer variant of PeerConnectionClient; only the per-handle SDP observer type is
 * used (by janus.JanusConnection).
 */
public class PeerConnectionClient2 {
    public abstract static class SDPObserver implements SdpObserver {
    }
}
