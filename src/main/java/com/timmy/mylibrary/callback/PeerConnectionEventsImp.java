/*
 * Lets a listener implement only the peer connection callbacks it cares about: every method except
 * onIceCandidate has an empty body, so subclasses must still supply ICE candidate handling and may
 * override the rest.
 */
package com.timmy.mylibrary.callback;

import java.math.BigInteger;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * onIceCandidate保持抽象，其余回调均为空实现，方便扩展
 */
public abstract class PeerConnectionEventsImp implements PeerConnectionEvents {

    @Override
    public void onLocalDescription(SessionDescription sdp, BigInteger handleId) {

    }

    @Override
    public abstract void onIceCandidate(final IceCandidate candidate, final BigInteger handleId);

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates, BigInteger handleId) {

    }

    @Override
    public void onLocalRender(BigInteger handleId) {

    }

    @Override
    public void onRemoteRender(BigInteger handleId) {

    }

    @Override
    public void onIceDisconnected(BigInteger handleId) {

    }

    @Override
    public void onIceConnected(BigInteger handleId) {

    }

    @Override
    public void onPeerConnectionClosed() {

    }

    /**
     * Stats reports are discarded here unless a subclass overrides this method.
     */
    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports, BigInteger handleId) {

    }

    /**
     * Error descriptions are ignored by default, so a subclass that needs failure handling must
     * override this.
     */
    @Override
    public void onPeerConnectionError(String description) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDataChannelMessage(String message) {

    }

    @Override
    public void onDataChannelStateChange(String state) {

    }

}
