package com.timmy.mylibrary.callback;

import java.math.BigInteger;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * Peer connection events.
 */
public interface PeerConnectionEvents {
    /**
     * Callback fired once local SDP is created and set.
     *
     * @param sdp
     * @param handleId
     */
    void onLocalDescription(final SessionDescription sdp, final BigInteger handleId);

    /**
     * Callback fired once local Ice candidate is generated.
     *
     * @param candidate
     * @param handleId
     */
    void onIceCandidate(final IceCandidate candidate, final BigInteger handleId);

    /**
     * Callback fired once local ICE candidates are removed.
     *
     * @param candidates
     * @param handleId
     */
    void onIceCandidatesRemoved(final IceCandidate[] candidates, final BigInteger handleId);

    /**
     * Callback fired once local Peerconnection event.
     *
     * @param handleId
     */
    void onLocalRender(final BigInteger handleId);

    /**
     * Callback fired once remote Peerconnection event.
     *
     * @param handleId
     */
    void onRemoteRender(final BigInteger handleId);

    /**
     * Callback fired once media event.
     *
     * @param handleId
     */
    void onIceDisconnected(final BigInteger handleId);

    /**
     * Callback fired once media event.
     *
     * @param handleId
     */
    void onIceConnected(final BigInteger handleId);

    /**
     * Callback fired once peer connection is closed.
     */
    void onPeerConnectionClosed();

    /**
     * Callback fired once peer connection statistics is ready.
     *
     * @param reports
     * @param handleId
     */
    void onPeerConnectionStatsReady(final StatsReport[] reports, BigInteger handleId);

    /**
     * Callback fired once peer connection error happened.
     *
     * @param description
     */
    void onPeerConnectionError(final String description);

    /**
     * Callback fired once connected.
     */
    void onConnected();

    /**
     * Callback fired once disconnected.
     */
    void onDisconnected();

    /**
     * Callback fired once DataChannel message received.
     *
     * @param message
     */
    void onDataChannelMessage(final String message);

    /**
     * Callback fired once DataChannel state changes.
     */
    void onDataChannelStateChange(final String state);
}
