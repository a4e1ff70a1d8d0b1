/*
 * Signals a WebRTC call over a WebSocket that carries JSON messages. Each message has a "turn"
 * type and a "body" holding a "videoroom" event name, the room id and the local ("from") and
 * remote ("to") handle ids. Public AppRTCClient calls are posted to one private HandlerThread,
 * where init opens the socket; onWebSocketOpen then marks the room CONNECTED, sends join and
 * starts a keep-alive loop. Incoming "joined" events fill in the handle ids and relay credentials,
 * and once both ids are known the listener gets onConnectedToRoom with a single ICE server. Sends
 * are dropped unless roomState is CONNECTED, so disconnect sends leaving before it closes the
 * state and the socket.
 */
package com.timmy.mylibrary;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.timmy.mylibrary.AppRTCClient.RoomConnectionParameters.ConnectionState;
import com.timmy.mylibrary.callback.WebSocketChannelEvents;
import com.timmy.mylibrary.common.WebSocketConnectionState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.WebrtcLog;

import static com.timmy.mylibrary.util.AppRTCUtils.convertCandidateToJson;
import static com.timmy.mylibrary.util.AppRTCUtils.convertJsonToCandidate;
import static com.timmy.mylibrary.util.AppRTCUtils.convertJsonToSdp;
import static com.timmy.mylibrary.util.AppRTCUtils.convertSdpToJson;
import static com.timmy.mylibrary.util.AppRTCUtils.jsonPut;
import static com.timmy.mylibrary.util.AppRTCUtils.randomString;

/**
 * Every public entry point only posts work to the handler, so callers may use any thread while all
 * state is touched from one thread.
 */
public class VideoRoomClient2 implements AppRTCClient, WebSocketChannelEvents {

    private static final String TAG = "VideoRoomClient2";
    private AppRTCClient.SignalingEvents events;
    private AppRTCClient.RoomConnectionParameters connectionParameters;
    private WebSocketChannelClient wsClient;
    /**
     * Gates every outgoing message: NEW until the socket opens, CONNECTED after onWebSocketOpen,
     * CLOSED after destroy and ERROR after reportError.
     */
    private AppRTCClient.RoomConnectionParameters.ConnectionState roomState;
    private String user;
    private String pass;
    private String relayUrl;
    /**
     * Local handle id, taken from a joined event whose from equals its to; 0 means not yet known.
     */
    private long handleId;
    /**
     * Remote peer's handle id, taken from a joined event whose from differs from its to; 0 means
     * not yet known.
     */
    private long remoteId;
    /**
     * Bound to the thread started in the constructor; checkIfCalledOnValidThread enforces that the
     * send paths run on it.
     */
    private final Handler handler;


    public VideoRoomClient2(AppRTCClient.SignalingEvents events) {
        this.events = events;
        this.handleId = 0;
        this.remoteId=0;
        this.roomState= AppRTCClient.RoomConnectionParameters.ConnectionState.NEW;
        // Create a handler thread.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

    }

    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        // Stored on the caller's thread before posting, so init can read it later on the handler
        // thread.
        this.connectionParameters=connectionParameters;
        handler.post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    public void sendOfferSdp(final SessionDescription sdp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                createOffer(sdp);
            }
        });
    }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) {
        // Not used by this client.
    }

    @Override
    public void sendLocalIceCandidate(final IceCandidate candidate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                candidate(candidate);
            }
        });

    }

    @Override
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        // Not used by this client.
    }

    @Override
    public void disconnectFromRoom() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                // Quitting the looper ends the handler thread, so nothing posted afterwards runs,
                // including the keep-alive loop; disconnect has to run first in this same task.
                handler.getLooper().quit();
            }
        });
    }


    private void init() {
        // The socket client shares this handler, and this object receives its open, message, close
        // and error callbacks.
        this.wsClient = new WebSocketChannelClient(this.handler, this);
        final String connectionUrl = this.connectionParameters.roomUrl;
        Log.d("VideoRoomClient2", "connectionParameters.wsServerUrl: " + connectionUrl);
        String[] protocols = {"janus-protocol"};
        wsClient.connect(connectionUrl, protocols);
    }


    /**
     * Re-posts itself 2500 ms after each keepalive; started from onWebSocketOpen and stopped only
     * when the looper quits.
     */
    private Runnable fireKeepAlive = new Runnable() {
        @Override
        public void run() {
            keepAlive();
            handler.postDelayed(fireKeepAlive, 2500);
        }
    };

    private void keepAlive() {
        checkIfCalledOnValidThread();
        JSONObject json = new JSONObject();
        jsonPut(json, "turn", "keepalive");
        jsonPut(json, "transaction", randomString(12));
        wsClient.send(json.toString());
    }

    private void sendMessage(final String videoroom, final String body) {
        // Drops the message without notice unless onWebSocketOpen has set CONNECTED and neither
        // destroy nor an error has changed it since.
        if (this.roomState != ConnectionState.CONNECTED) {
            return;
        }
        checkIfCalledOnValidThread();

        final JSONObject json = new JSONObject();
        final JSONObject content = new JSONObject();
        jsonPut(content, "videoroom", videoroom);
        jsonPut(content, "ptype", "android");
        jsonPut(content, "room", this.connectionParameters.roomId);
        // Before the matching joined events arrive, from and to are still 0.
        jsonPut(content, "from", this.handleId);
        jsonPut(content, "to", this.remoteId);
        jsonPut(json, "turn", "message");
        jsonPut(json, "body", content);
        jsonPut(json, "transaction", randomString(12));
        // In this overload data is a plain string; join and leaving send an empty one.
        jsonPut(json, "data", body);
        this.wsClient.send(json.toString());
    }

    /**
     * Same envelope as the string overload, except that data holds a JSON object.
     */
    private void sendMessage(final String videoroom, final JSONObject body) {
        if (this.roomState != ConnectionState.CONNECTED) {
            return;
        }
        checkIfCalledOnValidThread();

        final JSONObject json = new JSONObject();
        final JSONObject content = new JSONObject();
        jsonPut(content, "videoroom", videoroom);
        jsonPut(content, "ptype", "android");
        jsonPut(content, "room", this.connectionParameters.roomId);
        jsonPut(content, "from", this.handleId);
        jsonPut(content, "to", this.remoteId);
        jsonPut(json, "turn", "message");
        jsonPut(json, "body", content);
        jsonPut(json, "transaction", randomString(12));
        jsonPut(json, "data", body);
        this.wsClient.send(json.toString());
    }


    private void sendSdp(final String videoroom, final SessionDescription sdp) {
        if (this.roomState != ConnectionState.CONNECTED) {
            return;
        }
        checkIfCalledOnValidThread();

        final JSONObject json = new JSONObject();
        final JSONObject content = new JSONObject();
        jsonPut(content, "videoroom", videoroom);
        jsonPut(content, "ptype", "android");
        jsonPut(content, "room", this.connectionParameters.roomId);
        jsonPut(content, "from", this.handleId);
        jsonPut(content, "to", this.remoteId);
        jsonPut(json, "turn", "message");
        jsonPut(json, "body", content);
        jsonPut(json, "transaction", randomString(12));
        // data holds the session description converted to JSON by convertSdpToJson.
        jsonPut(json, "data", convertSdpToJson(sdp));
        this.wsClient.send(json.toString());
    }

    private void sendCandidate(final String videoroom, final IceCandidate candidate) {
        if (this.roomState != ConnectionState.CONNECTED) {
            return;
        }
        checkIfCalledOnValidThread();

        final JSONObject json = new JSONObject();
        final JSONObject content = new JSONObject();
        jsonPut(content, "videoroom", videoroom);
        jsonPut(content, "ptype", "android");
        jsonPut(content, "room", this.connectionParameters.roomId);
        jsonPut(content, "from", this.handleId);
        jsonPut(content, "to", this.remoteId);
        jsonPut(json, "turn", "message");
        jsonPut(json, "body", content);
        jsonPut(json, "transaction", randomString(12));
        jsonPut(json, "data", convertJsonToCandidate(candidate));
        this.wsClient.send(json.toString());
    }

    private void join() {
        Log.w(TAG, "join --" + connectionParameters.roomUrl + " id --" + this.connectionParameters.roomId);
        sendMessage("join", "");
    }

    private void createOffer(SessionDescription sdp) {
        Log.w(TAG, "createOffer --" + this.connectionParameters.roomId);
        sendSdp("sdp", sdp);
    }

    private void candidate(final IceCandidate candidate) {
        Log.w(TAG, "candidate --" + this.connectionParameters.roomId);
        sendCandidate("candidate", candidate);
    }

    private void leavingRoom() {
        Log.w(TAG, "leavingRoom --" + this.connectionParameters.roomId);
        sendMessage("leaving", "");
    }

    private void destroy() {
        // Once CLOSED is set, every send method drops further messages.
        this.setState(ConnectionState.CLOSED);
        this.handleId = 0;
        this.remoteId = 0;
    }

    private void disconnect() {
        // Order matters: leavingRoom needs the CONNECTED state, so it must run before destroy sets
        // CLOSED.
        leavingRoom();
        destroy();
        if (wsClient != null) {
            wsClient.disconnect(true);
        }
    }


    @Override
    public void onWebSocketMessage(String msg) {
        // Any message that arrives while the socket client is not CONNECTED is logged and ignored.
        if (this.wsClient.getState() != WebSocketConnectionState.CONNECTED) {
            WebrtcLog.e(TAG, "onWebSocketMessage: got WebSocket message in error state.");
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            // optString returns an empty string for a missing key, so an absent or unknown turn
            // falls through without an exception.
            String turn = json.optString("turn");

            if (turn.equals("event")) {
                JSONObject body = json.optJSONObject("body");
                String videoroom = body.optString("videoroom");

                // The "joined" event carries relay credentials, so only the event type is logged.
                Log.d(TAG, "REV " + videoroom);

                if (videoroom.equals("joined")) {
                    JSONObject data = json.optJSONObject("data");
                    long from = body.optLong("from");
                    long to = body.optLong("to");
                    this.user = data.optString("user");
                    this.pass = data.optString("pass");

                    // A joined event whose from equals its to names this client's own handle, and
                    // any other from is taken as the remote peer. Example: from=5, to=5 sets
                    // handleId=5; a later event with from=9, to=5 sets remoteId=9.
                    if (from == to) {
                        this.handleId = to;
                        this.relayUrl = data.optString("url");

                        // When data has no url, the relay falls back to "turn:" plus the ip field
                        // and port 3478.
                        if (this.relayUrl == null || this.relayUrl.isEmpty()) {
                            this.relayUrl = "turn:" + data.optString("ip") + ":3478";
                        }
                    } else {
                        this.remoteId = from;
                    }

                    // Fires only once both ids are nonzero; any further joined event while both
                    // are set fires onConnectedToRoom again, using the latest credentials.
                    if (this.handleId != 0 && this.remoteId != 0) {
                        Log.d(TAG, " onConnectedToRoom ");

                        // The relay built from the joined credentials is the only ICE server
                        // passed on.
                        final List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
                        iceServers.add(
                                PeerConnection.IceServer.builder(this.relayUrl)
                                        .setUsername(this.user)
                                        .setPassword(this.pass)
                                        .createIceServer());

                        final SignalingParameters params = new AppRTCClient.SignalingParameters(iceServers, true,
                                null);

                        this.events.onConnectedToRoom(params);
                    }

                } else if (videoroom.equals("sdp")) {
                    Log.w(TAG, "remote sdp");
                    SessionDescription sdp = convertJsonToSdp(json.optJSONObject("data"));
                    this.events.onRemoteDescription(sdp);
                } else if (videoroom.equals("candidate")) {
                    Log.w(TAG, "remote candidate");
                    IceCandidate candidate = convertCandidateToJson(json.optJSONObject("data"));
                    this.events.onRemoteIceCandidate(candidate);
                }
            } else if (turn.equals("error")) {
                Log.d(TAG, "REV " + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onWebSocketOpen() {
        WebrtcLog.i("onWebSocketOpen");
        // CONNECTED must be set before join, since sendMessage drops anything sent in any other
        // state.
        this.roomState = ConnectionState.CONNECTED;
        // join goes through checkIfCalledOnValidThread, so this callback must arrive on the
        // handler thread or it throws.
        this.join();
        handler.post(fireKeepAlive);
    }

    @Override
    public void onWebSocketClose() {
        WebrtcLog.i("onWebSocketClose");
        // Only the listener is told; roomState and the handle ids are left as they are.
        this.events.onChannelClose();
    }

    @Override
    public void onWebSocketError(String description) {
        this.reportError("WebSocket error: " + description);
    }

    @Override
    public void disconnectSuccess() {
        this.events.disconnectSuccess();
    }


    private void checkIfCalledOnValidThread() {
        // Compares against the looper's thread, so a send reached from any other thread fails with
        // IllegalStateException instead of racing on the fields.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }


    private void setState(ConnectionState state) {
        this.roomState = state;
    }

    /**
     * Returns defaultValue when json is null or the key is missing or empty; for example,
     * {"reason":""} with key "reason" yields defaultValue.
     */
    private String checkError(JSONObject json, String key, String defaultValue) {
        if (json == null) return defaultValue;
        String value = json.optString(key);
        return !value.equals("") ? value : defaultValue;
    }

    private void reportError(final String error) {
        WebrtcLog.e(TAG, error);
        // Posting moves the state change onto the handler thread; the ERROR check means repeated
        // errors reach onChannelError only once while the state stays ERROR.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (roomState != ConnectionState.ERROR) {
                    destroy();
                    setState(ConnectionState.ERROR);
                    events.onChannelError(error);
                }
            }
        });
    }

}
