package com.timmy.mylibrary;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Signaling side of a call: joins a room and carries SDP and ICE candidates to the remote peer.
 */
public interface AppRTCClient {

    /**
     * Where to connect: the room WebSocket URL and the numeric room id.
     */
    class RoomConnectionParameters {
        public final String roomUrl;
        public final long roomId;

        public RoomConnectionParameters(String roomUrl, long roomId) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
        }

        public enum ConnectionState {NEW, CONNECTED, CLOSED, ERROR}
    }

    void connectToRoom(RoomConnectionParameters connectionParameters);

    void sendOfferSdp(final SessionDescription sdp);

    void sendAnswerSdp(final SessionDescription sdp);

    void sendLocalIceCandidate(final IceCandidate candidate);

    void sendLocalIceCandidateRemovals(final IceCandidate[] candidates);

    void disconnectFromRoom();

    /**
     * What the room gave once both peers joined. An initiator has no remote offer yet, so
     * offerSdp is then null.
     */
    class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final SessionDescription offerSdp;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                                   SessionDescription offerSdp) {
            this.iceServers = iceServers;
            this.initiator = initiator;
            this.offerSdp = offerSdp;
        }
    }

    interface SignalingEvents {
        void onConnectedToRoom(final SignalingParameters params);

        void onRemoteDescription(final SessionDescription sdp);

        void onRemoteIceCandidate(final IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates);

        void onChannelClose();

        void onChannelError(final String description);

        void disconnectSuccess();
    }
}
