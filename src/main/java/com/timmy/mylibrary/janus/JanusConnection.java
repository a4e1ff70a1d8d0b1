/*
 * Plain holder for one peer connection's objects, namely its renderer, PeerConnection, video
 * track, SDP observer and Janus handle id, kept as public mutable fields with no logic.
 */
package com.timmy.mylibrary.janus;

import com.timmy.mylibrary.PeerConnectionClient2;

import java.math.BigInteger;

import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

/**
 * 简单理解为peerConnection操作封装类
 * <p>
 * 将与webrtc.PeerConnection相关的变量均放在这里
 */
public class JanusConnection {
    public SurfaceViewRenderer videoRender;
    public PeerConnection peerConnection;
    public VideoTrack videoTrack;
    public PeerConnectionClient2.SDPObserver sdpObserver;
    public BigInteger handleId;
    public boolean type;

}
