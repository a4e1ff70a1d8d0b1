/*
 * Same public-field holder as JanusConnection minus the SurfaceViewRenderer, so it carries no view
 * of its own.
 */
package com.timmy.mylibrary.janus;

import com.timmy.mylibrary.PeerConnectionClient2;

import java.math.BigInteger;

import org.webrtc.PeerConnection;
import org.webrtc.VideoTrack;

public class JanusConnection2 {

    public PeerConnection peerConnection;
    public VideoTrack videoTrack;
    public PeerConnectionClient2.SDPObserver sdpObserver;
    public BigInteger handleId;
    public boolean type;

}
