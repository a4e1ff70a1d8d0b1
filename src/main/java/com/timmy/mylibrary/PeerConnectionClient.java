/*
 * Wraps one WebRTC PeerConnection. The owner creates the factory, then the connection with its ICE
 * servers and sinks, then calls createOffer. The SDP observer rewrites the offer to prefer the
 * configured video codec, sets it locally and hands it to the owner; the remote answer later goes
 * in through setRemoteDescription. Remote ICE candidates wait in a queue until the answer is set.
 * Public steps and most observer callbacks are posted to the one executor, so they run in call
 * order on a single thread. sendDataByText, enableStatsEvents and the data channel observer work
 * on the caller's thread instead.
 */
package com.timmy.mylibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * The peer connection to one cloud phone: this side offers to receive audio and video and opens
 * one data channel for control messages. Every operation runs on one executor thread, in order.
 */
public class PeerConnectionClient {
    private static final String TAG = "PCRTCClient";
    private static final String DATA_CHANNEL_LABEL = "control";

    /**
     * One daemon thread named after TAG runs every queued task in order and does not keep the
     * process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    private final Context appContext;
    private final PeerConnectionParameters peerConnectionParameters;
    private final PeerConnectionEvents events;
    /**
     * One observer for connection events and one for SDP results, shared by every call.
     */
    private final PCObserver pcObserver = new PCObserver();
    private final SDPObserver sdpObserver = new SDPObserver();

    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private MediaConstraints sdpMediaConstraints;
    /**
     * Volatile because sendDataByText reads it from the caller's thread while close clears it on
     * the executor.
     */
    private volatile DataChannel dataChannel;
    private List<VideoSink> remoteSinks;
    private VideoCapturer videoCapturer;
    /**
     * True until startVideoSource starts the capturer, so a repeated call does not start it twice.
     */
    private boolean videoCapturerStopped = true;
    private MediaStreamTrack remoteAudioTrack;
    /**
     * Remembered so an audio track that arrives after setAudioEnabled still gets the chosen state.
     */
    private boolean enableAudio = true;
    /**
     * Non-null while remote candidates must wait. drainCandidates adds them and sets it to null,
     * after which candidates go straight to the connection.
     */
    private List<IceCandidate> queuedRemoteCandidates;
    /**
     * Set by the first created description; a second creation is reported as an error.
     */
    private SessionDescription localSdp;
    /**
     * Once set, later operations on the connection are skipped; only reportError sets it.
     */
    private boolean isError;
    private Timer statsTimer;

    /**
     * The EGL context is not used: remote frames go to the sinks, which render them themselves.
     */
    public PeerConnectionClient(Context appContext, EglBase eglBase, PeerConnectionParameters peerConnectionParameters,
                                PeerConnectionEvents events) {
        this.appContext = appContext;
        this.peerConnectionParameters = peerConnectionParameters;
        this.events = events;
    }

    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        // Initialisation and the factory both happen on the executor, so tasks queued behind this
        // one see the factory.
        executor.execute(() -> {
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(appContext).createInitializationOptions());
            factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
        });
    }

    /**
     * No local media is sent: localRender is unused and videoCapturer is only started by
     * startVideoSource. Remote video goes to every sink in remoteSinks.
     */
    public void createPeerConnection(VideoSink localRender, List<VideoSink> remoteSinks, VideoCapturer videoCapturer,
                                     AppRTCClient.SignalingParameters signalingParameters) {
        executor.execute(() -> {
            // Without a factory, or after an error, no connection is made, and later steps find
            // peerConnection null and do nothing.
            if (factory == null || isError) {
                Log.e(TAG, "Peerconnection factory is not created");
                return;
            }
            this.remoteSinks = remoteSinks;
            this.videoCapturer = videoCapturer;
            queuedRemoteCandidates = new ArrayList<>();
            sdpMediaConstraints = new MediaConstraints();
            // Audio is always requested, video only when video calls are enabled; createOffer uses
            // these constraints.
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                    "OfferToReceiveVideo", Boolean.toString(peerConnectionParameters.videoCallEnabled)));
            peerConnection = factory.createPeerConnection(
                    new PeerConnection.RTCConfiguration(signalingParameters.iceServers), pcObserver);
            // Without data channel parameters no channel is made, and sendDataByText drops every
            // message.
            DataChannelParameters dcParams = peerConnectionParameters.dataChannelParameters;
            if (dcParams != null) {
                DataChannel.Init init = new DataChannel.Init();
                init.ordered = dcParams.ordered;
                init.negotiated = dcParams.negotiated;
                init.maxRetransmits = dcParams.maxRetransmits;
                init.maxRetransmitTimeMs = dcParams.maxRetransmitTimeMs;
                init.id = dcParams.id;
                init.protocol = dcParams.protocol;
                DataChannel channel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL, init);
                channel.registerObserver(new DataChannelObserver(channel));
                dataChannel = channel;
            }
        });
    }

    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // The result arrives in SDPObserver.onCreateSuccess, which sets it as the local
                // description.
                peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    /**
     * Candidates that arrive before the remote description are queued until it is set.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // Candidates queue up until the remote description is set; onSetSuccess for the
                // remote answer drains them.
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    peerConnection.addIceCandidate(candidate);
                }
            }
        });
    }

    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // Queued candidates are added first, so a removal can refer to a candidate that
                // was only queued.
                drainCandidates();
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }

    public void enableStatsEvents(boolean enable, int periodMs) {
        // Any earlier timer is cancelled first, so calling again replaces the period, and enable
        // false just stops it.
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (enable) {
            statsTimer = new Timer("PeerConnectionStats", true);
            statsTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only queues the request, so getStats runs on the executor;
                    // the reports go straight to onPeerConnectionStatsReady.
                    executor.execute(() -> {
                        if (peerConnection != null && !isError) {
                            peerConnection.getStats(events::onPeerConnectionStatsReady, null);
                        }
                    });
                }
            }, 0, periodMs);
        }
    }

    public void startVideoSource() {
        executor.execute(() -> {
            // Only a capturer that is set and stopped is started, with the configured size and
            // frame rate.
            if (videoCapturer != null && videoCapturerStopped) {
                videoCapturer.startCapture(peerConnectionParameters.videoWidth,
                        peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps);
                videoCapturerStopped = false;
            }
        });
    }

    /**
     * Mutes or unmutes the phone's sound.
     */
    public void setAudioEnabled(final boolean enable) {
        executor.execute(() -> {
            // Stored even when no audio track exists yet; onAddTrack applies it later.
            enableAudio = enable;
            if (remoteAudioTrack != null) {
                remoteAudioTrack.setEnabled(enableAudio);
            }
        });
    }

    /**
     * Sends UTF-8 text on the data channel; dropped while the channel is not open. The channel's
     * ordering is fixed by the DataChannelParameters, so a differing ordered flag is only logged.
     */
    public void sendDataByText(byte[] data, boolean ordered) {
        DataChannel channel = dataChannel;
        // Checked on the caller's thread; a message sent while the channel is connecting or closed
        // is lost, not queued.
        if (channel == null || channel.state() != DataChannel.State.OPEN) {
            Log.w(TAG, "Data channel not open, dropped " + data.length + " bytes");
            return;
        }
        if (ordered != peerConnectionParameters.dataChannelParameters.ordered) {
            Log.w(TAG, "Data channel ordered=" + !ordered + ", sending anyway");
        }
        // false marks the buffer as text, so the peer receives these UTF-8 bytes as a text
        // message.
        channel.send(new DataChannel.Buffer(ByteBuffer.wrap(data), false));
    }

    public void close() {
        executor.execute(() -> {
            if (statsTimer != null) {
                statsTimer.cancel();
            }
            // The channel and connection are disposed before the factory that made them.
            if (dataChannel != null) {
                dataChannel.dispose();
                dataChannel = null;
            }
            if (peerConnection != null) {
                peerConnection.dispose();
                peerConnection = null;
            }
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            if (videoCapturer != null) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    // An interrupt while stopping the capturer surfaces as a RuntimeException on
                    // the executor thread, and the rest of close, including
                    // onPeerConnectionClosed, does not run.
                    throw new RuntimeException(e);
                }
                videoCapturerStopped = true;
                videoCapturer.dispose();
                videoCapturer = null;
            }
            remoteSinks = null;
            // The owner hears of closing only after each resource above is released.
            events.onPeerConnectionClosed();
        });
    }

    private void drainCandidates() {
        // A null queue means it was already drained, so a second call adds nothing.
        if (queuedRemoteCandidates != null) {
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    private void reportError(final String errorMessage) {
        // Logged at once on the calling thread. The owner is told on the executor, and only about
        // the first error, because isError then blocks further reports.
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        executor.execute(() -> {
            if (!isError) {
                events.onPeerConnectionError(errorMessage);
                isError = true;
            }
        });
    }

    /**
     * Moves the payload types of the codec to the front of the m-line so the answer picks it.
     */
    private static String preferCodec(String sdp, String codec, boolean isAudio) {
        // split drops trailing empty strings, so the final CRLF is added back on return.
        String[] lines = sdp.split("\r\n");
        String mediaPrefix = isAudio ? "m=audio " : "m=video ";
        // Matches rtpmap lines such as 'a=rtpmap:98 H264/90000' or 'a=rtpmap:111 opus/48000/2' and
        // captures the payload type; the codec name goes into the pattern as it is.
        Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+$");
        int mLineIndex = -1;
        List<String> preferred = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            // mLineIndex ends at the last m-line of the kind, and rtpmap lines anywhere after the
            // first such m-line count.
            if (lines[i].startsWith(mediaPrefix)) {
                mLineIndex = i;
            }
            Matcher matcher = codecPattern.matcher(lines[i]);
            if (mLineIndex != -1 && matcher.matches()) {
                preferred.add(matcher.group(1));
            }
        }
        // With no such m-line or no matching rtpmap, the SDP comes back unchanged.
        if (mLineIndex == -1 || preferred.isEmpty()) {
            Log.w(TAG, "No " + codec + " in " + mediaPrefix.trim());
            return sdp;
        }
        // The first three fields (media, port, protocol) stay, the preferred types follow, then
        // the rest in their old order. 'm=video 9 UDP/TLS/RTP/SAVPF 96 97 98 99' with H264 on 98
        // becomes 'm=video 9 UDP/TLS/RTP/SAVPF 98 96 97 99'.
        String[] origParts = lines[mLineIndex].split(" ");
        List<String> parts = new ArrayList<>(Arrays.asList(origParts).subList(0, 3));
        parts.addAll(preferred);
        for (int i = 3; i < origParts.length; i++) {
            if (!preferred.contains(origParts[i])) {
                parts.add(origParts[i]);
            }
        }
        lines[mLineIndex] = TextUtils.join(" ", parts);
        return TextUtils.join("\r\n", lines) + "\r\n";
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            // Local candidates go to the owner on the executor, to be sent to the room.
            executor.execute(() -> events.onIceCandidate(candidate));
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(() -> events.onIceCandidatesRemoved(candidates));
        }

        @Override
        public void onSignalingChange(final PeerConnection.SignalingState newState) {
            Log.d(TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d(TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(final PeerConnection.IceGatheringState newState) {
            Log.d(TAG, "IceGatheringState: " + newState);
        }

        @Override
        public void onAddStream(final MediaStream stream) {
        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            Log.d(TAG, "New remote data channel: " + dc.label());
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            // Only connected, disconnected and failed are acted on; a failure becomes an error
            // that stops later operations.
            executor.execute(() -> {
                Log.d(TAG, "IceConnectionState: " + newState);
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    reportError("ICE connection failed.");
                }
            });
        }

        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            executor.execute(() -> {
                Log.d(TAG, "PeerConnectionState: " + newState);
                if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                    events.onConnected();
                } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                    events.onDisconnected();
                } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                    reportError("DTLS connection failed.");
                }
            });
        }

        @Override
        public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
            executor.execute(() -> {
                MediaStreamTrack track = receiver.track();
                // Each remote video track feeds every sink, and with no sinks set a video track is
                // left alone. An audio track is kept so setAudioEnabled can mute it later, and it
                // starts in the current enableAudio state.
                if (track instanceof VideoTrack && remoteSinks != null) {
                    track.setEnabled(true);
                    for (VideoSink sink : remoteSinks) {
                        ((VideoTrack) track).addSink(sink);
                    }
                } else if (track.kind().equals(MediaStreamTrack.AUDIO_TRACK_KIND)) {
                    remoteAudioTrack = track;
                    track.setEnabled(enableAudio);
                }
            });
        }
    }

    private class DataChannelObserver implements DataChannel.Observer {
        private final DataChannel channel;

        DataChannelObserver(DataChannel channel) {
            this.channel = channel;
        }

        @Override
        public void onBufferedAmountChange(long previousAmount) {
        }

        @Override
        public void onStateChange() {
            // Called directly on WebRTC's callback thread, not through the executor. The owner
            // gets the state name, such as OPEN or CLOSED.
            events.onDataChannelStateChange(channel.state().name());
        }

        @Override
        public void onMessage(final DataChannel.Buffer buffer) {
            // Binary messages are only logged; text messages are decoded from the remaining bytes
            // as UTF-8.
            if (buffer.binary) {
                Log.d(TAG, "Received binary msg over " + channel);
                return;
            }
            ByteBuffer data = buffer.data;
            byte[] bytes = new byte[data.remaining()];
            data.get(bytes);
            events.onDataChannelMessage(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            // Runs on WebRTC's callback thread; localSdp lets only one local description be
            // created per client.
            if (localSdp != null) {
                reportError("Multiple SDP create.");
                return;
            }
            String description = origSdp.description;
            if (peerConnectionParameters.videoCallEnabled) {
                String codec = peerConnectionParameters.videoCodec;
                // Any H264 variant name is cut to 'H264', the name used in rtpmap lines; other
                // codec names go in unchanged.
                description = preferCodec(description, codec.startsWith("H264") ? "H264" : codec, false);
            }
            final SessionDescription sdp = new SessionDescription(origSdp.type, description);
            localSdp = sdp;
            // setLocalDescription is queued on the executor, and its success comes back to
            // onSetSuccess.
            executor.execute(() -> {
                if (peerConnection != null && !isError) {
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        /**
         * The first success is the local offer, which then goes to the room; the second is the
         * remote answer, after which queued candidates are added.
         */
        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null || isError) {
                    return;
                }
                if (peerConnection.getRemoteDescription() == null) {
                    events.onLocalDescription(localSdp);
                } else {
                    drainCandidates();
                }
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            // A failure to create or set a description becomes the first-error report, after which
            // the connection stops taking operations.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError("setSDP error: " + error);
        }
    }

    /**
     * Callbacks to the owner, on the client's executor thread.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(final SessionDescription sdp);

        void onIceCandidate(final IceCandidate candidate);

        void onIceCandidatesRemoved(final IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onConnected();

        void onDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(final StatsReport[] reports);

        void onPeerConnectionError(final String description);

        void onDataChannelStateChange(final String state);

        void onDataChannelMessage(final String message);
    }
}
