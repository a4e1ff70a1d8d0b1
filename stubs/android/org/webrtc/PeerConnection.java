// Stand-in for the WebRTC Android SDK (org.webrtc.PeerConnection). There is no media transport: it writes and reads
// SDP text, gathers host candidates on bound UDP ports, and counts as connected once both descriptions are set and a
// candidate pair is possible (a remote candidate, or a local one the peer can check from). Then its data channels open
// and remote video tracks get blank frames of the size/rate in the remote video section
// (a=imageattr [x=W,y=H], a=framerate:N; b=AS:kbps sets the byte count, else raw I420 size).
package org.webrtc;

import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    /**
     * In this stub onSignalingChange, onIceGatheringChange, onIceConnectionReceivingChange,
     * onIceCandidatesRemoved, onAddStream, onRemoveStream, onDataChannel and onRenegotiationNeeded
     * are never called.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onConnectionChange(PeerConnectionState newState);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(Collections.singletonList(uri), username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final String[] KINDS = {"audio", "video", "application"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Observer observer;
    private final ExecutorService signaling;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "worker_thread");
        t.setDaemon(true);
        return t;
    });
    private final boolean[] localKinds = new boolean[KINDS.length];
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final List<MediaStreamTrack> remoteTracks = new ArrayList<>();
    private final List<DatagramSocket> sockets = new ArrayList<>();
    private final String ufrag = randomHex(4);
    private final String pwd = randomHex(24);
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private int sdpVersion = 2;
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private boolean remoteData;
    private int remoteCandidates;
    private boolean gathered;
    private IceConnectionState iceState = IceConnectionState.NEW;

    PeerConnection(Observer observer, ExecutorService signaling) {
        this.observer = observer;
        this.signaling = signaling;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Ignores init (ordering, retransmits, negotiated id), which the SDK honours; here the channel
     * opens only once connected and the remote description has an application section.
     */
    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        post(() -> {
            dataChannels.add(channel);
            localKinds[2] = true;
            if (iceState == IceConnectionState.CONNECTED && remoteData) channel.setState(DataChannel.State.OPEN);
        });
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (iceState == IceConnectionState.CLOSED) {
                sdpObserver.onCreateFailure("PeerConnection is closed.");
                return;
            }
            for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
                if ("true".equals(pair.getValue())) {
                    if (pair.getKey().equals("OfferToReceiveAudio")) localKinds[0] = true;
                    if (pair.getKey().equals("OfferToReceiveVideo")) localKinds[1] = true;
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildOffer()));
        });
    }

    /**
     * Stores the description unparsed and fires no signaling change, unlike the SDK, which
     * validates the SDP and reports onSignalingChange.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            if (iceState == IceConnectionState.CLOSED) {
                sdpObserver.onSetFailure("PeerConnection is closed.");
                return;
            }
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            if (!gathered) gatherCandidates(sdp.description);
            maybeConnect();
        });
    }

    /**
     * Checks only that an answer follows a local offer and has as many m-sections; the SDK parses
     * and validates much more and fails on malformed SDP.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            List<String> sections = mediaSections(sdp.description);
            SessionDescription local = localDescription;
            if (iceState == IceConnectionState.CLOSED) {
                sdpObserver.onSetFailure("PeerConnection is closed.");
                return;
            }
            if (sdp.type == SessionDescription.Type.ANSWER) {
                if (local == null || local.type != SessionDescription.Type.OFFER) {
                    sdpObserver.onSetFailure("Failed to set remote answer sdp: Called in wrong state: stable");
                    return;
                }
                if (sections.size() != mediaSections(local.description).size()) {
                    sdpObserver.onSetFailure("Failed to set remote answer sdp: The order of m-lines in answer doesn't match order in offer.");
                    return;
                }
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            for (String section : sections) {
                remoteCandidates += count(section, "\na=candidate:");
                String kind = section.substring(2, section.indexOf(' '));
                if (kind.equals("application")) remoteData = true;
                else if (!section.contains("a=recvonly") && !section.contains("a=inactive")) addRemoteTrack(kind, section);
            }
            maybeConnect();
        });
    }

    /**
     * Counts the candidate without parsing it, so a malformed candidate is accepted here, where
     * the SDK returns false.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) return false;
        post(() -> {
            remoteCandidates++;
            maybeConnect();
        });
        return true;
    }

    /**
     * Only lowers the count; the given candidates are not matched against the ones added.
     */
    public boolean removeIceCandidates(IceCandidate[] candidates) {
        post(() -> remoteCandidates = Math.max(0, remoteCandidates - candidates.length));
        return true;
    }

    /**
     * Gives only one legacy "ssrc" report per remote track, unlike the SDK, which also reports
     * transports and candidates.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        post(() -> {
            List<StatsReport> reports = new ArrayList<>();
            for (MediaStreamTrack t : remoteTracks) {
                if (track == null || track == t) reports.add(t.statsReport(System.currentTimeMillis()));
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    /** Blocks until closed on the signaling thread, like the real one. */
    public void close() {
        Runnable close = () -> {
            if (iceState == IceConnectionState.CLOSED) return;
            boolean wasConnected = iceState != IceConnectionState.NEW;
            iceState = IceConnectionState.CLOSED;
            for (MediaStreamTrack t : remoteTracks) if (t instanceof VideoTrack) ((VideoTrack) t).stop();
            for (DataChannel channel : dataChannels) channel.setState(DataChannel.State.CLOSED);
            for (DatagramSocket socket : sockets) socket.close();
            if (wasConnected) {
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
                observer.onConnectionChange(PeerConnectionState.CLOSED);
            }
        };
        if (signaling.isShutdown()) {
            close.run();
            return;
        }
        try {
            signaling.submit(close).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    public void dispose() {
        close();
        worker.shutdownNow();
    }

    private void post(Runnable task) {
        if (!signaling.isShutdown()) signaling.execute(task);
    }

    private String buildOffer() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(sdpVersion++)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < KINDS.length; i++) if (localKinds[i]) kinds.add(KINDS[i]);
        for (int mid = 0; mid < kinds.size(); mid++) sdp.append(' ').append(mid);
        sdp.append("\r\na=msid-semantic: WMS\r\n");
        // Random bytes, new for every offer; in the SDK the fingerprint comes from the
        // connection's certificate and stays the same.
        String fingerprint = randomHex(32).replaceAll("(..)(?!$)", "$1:").toUpperCase();
        for (int mid = 0; mid < kinds.size(); mid++) {
            String kind = kinds.get(mid);
            sdp.append(kind.equals("application") ? "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n"
                    : kind.equals("audio") ? "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n" : "m=video 9 UDP/TLS/RTP/SAVPF 96 102\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd)
                    .append("\r\na=ice-options:trickle\r\na=fingerprint:sha-256 ").append(fingerprint)
                    .append("\r\na=setup:actpass\r\na=mid:").append(mid).append("\r\n");
            if (kind.equals("application")) {
                sdp.append("a=sctp-port:5000\r\na=max-message-size:262144\r\n");
            } else if (kind.equals("audio")) {
                sdp.append("a=recvonly\r\na=rtcp-mux\r\na=rtpmap:111 opus/48000/2\r\na=fmtp:111 minptime=10;useinbandfec=1\r\n");
            } else {
                sdp.append("a=recvonly\r\na=rtcp-mux\r\na=rtpmap:96 VP8/90000\r\na=rtpmap:102 H264/90000\r\n")
                        .append("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
            }
        }
        return sdp.toString();
    }

    /** One host candidate per local IPv4 address (loopback when there is no other), on the first bundled m-section. */
    private void gatherCandidates(String localSdp) {
        gathered = true;
        String mid = attribute(localSdp, "a=mid:", "0");
        String localUfrag = attribute(localSdp, "a=ice-ufrag:", ufrag);
        List<InetAddress> addresses = new ArrayList<>();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) addresses.add(address);
                }
            }
        } catch (SocketException ignored) {
        }
        if (addresses.isEmpty()) addresses.add(InetAddress.getLoopbackAddress());
        int foundation = 1;
        for (InetAddress address : addresses) {
            try {
                DatagramSocket socket = new DatagramSocket(0, address);
                sockets.add(socket);
                observer.onIceCandidate(new IceCandidate(mid, 0, "candidate:" + foundation++ + " 1 udp 2122260223 "
                        + address.getHostAddress() + " " + socket.getLocalPort() + " typ host generation 0 ufrag "
                        + localUfrag + " network-id 1"));
            } catch (SocketException ignored) {
            }
        }
    }

    private void addRemoteTrack(String kind, String section) {
        Matcher msid = Pattern.compile("a=msid:\\S+ (\\S+)").matcher(section);
        String trackId = msid.find() ? msid.group(1) : kind + remoteTracks.size();
        MediaStream stream = new MediaStream();
        MediaStreamTrack track;
        if (kind.equals("video")) {
            Matcher size = Pattern.compile("a=imageattr:.*send \\[x=(\\d+),y=(\\d+)").matcher(section);
            boolean sized = size.find();
            int width = sized ? Integer.parseInt(size.group(1)) : 640;
            int height = sized ? Integer.parseInt(size.group(2)) : 480;
            int fps = Integer.parseInt(attribute(section, "a=framerate:", "30").split("\\D")[0]);
            int kbps = Integer.parseInt(attribute(section, "b=AS:", "0"));
            VideoTrack videoTrack = new VideoTrack(trackId, width, height, Math.max(1, fps),
                    kbps > 0 ? kbps * 125 / Math.max(1, fps) : width * height * 3 / 2);
            stream.videoTracks.add(videoTrack);
            track = videoTrack;
        } else {
            AudioTrack audioTrack = new AudioTrack(trackId);
            stream.audioTracks.add(audioTrack);
            track = audioTrack;
        }
        remoteTracks.add(track);
        observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
    }

    /**
     * Goes straight from NEW to CONNECTED with no connectivity checks or DTLS, unlike the SDK,
     * which connects only after a candidate pair answers.
     */
    private void maybeConnect() {
        if (iceState != IceConnectionState.NEW || localDescription == null || remoteDescription == null
                || remoteCandidates + sockets.size() == 0) {
            return;
        }
        iceState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        iceState = IceConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        if (remoteData) {
            for (DataChannel channel : dataChannels) channel.setState(DataChannel.State.OPEN);
        }
        for (MediaStreamTrack t : remoteTracks) if (t instanceof VideoTrack) ((VideoTrack) t).start(worker);
    }

    private static List<String> mediaSections(String sdp) {
        List<String> sections = new ArrayList<>();
        for (String part : ("\n" + sdp).split("\nm=")) sections.add("m=" + part);
        sections.remove(0);
        return sections;
    }

    private static String attribute(String text, String prefix, String fallback) {
        for (String line : text.split("\r?\n")) if (line.startsWith(prefix)) return line.substring(prefix.length()).trim();
        return fallback;
    }

    private static int count(String text, String needle) {
        int n = 0;
        for (int i = text.indexOf(needle); i >= 0; i = text.indexOf(needle, i + 1)) n++;
        return n;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
