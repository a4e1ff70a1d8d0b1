/*
 * Keeps one OkHttp WebSocket and a state value that allows each instance one connection. connect
 * builds the socket, and the inner Listener carries its events onto the handler's thread. send
 * works only while CONNECTED. disconnect closes the socket, and it may wait on a latch that
 * onClosed or onFailure releases. State changes come from disconnect on the caller's thread and
 * from lambdas posted to the handler. The guards on state let each ending report at most one of
 * close, error, or disconnect.
 */
package com.timmy.mylibrary;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.timmy.mylibrary.callback.WebSocketChannelEvents;
import com.timmy.mylibrary.common.WebSocketConnectionState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Room WebSocket. Open, message, close and error events are handed to the events on the given
 * handler's thread; disconnectSuccess is handed over on the main thread.
 */
public class WebSocketChannelClient {
    private static final String TAG = "WSChannelRTCClient";
    private static final long CLOSE_TIMEOUT_MS = 1000;

    private final Handler handler;
    private final WebSocketChannelEvents events;
    /**
     * Counted down by onClosed or onFailure, whichever comes first. It is never reset, so only the
     * first close can end a later wait early.
     */
    private final CountDownLatch closeEvent = new CountDownLatch(1);
    /**
     * Volatile because it is written both inside handler-posted lambdas and in disconnect, which
     * may run on another thread.
     */
    private volatile WebSocketConnectionState state = WebSocketConnectionState.NEW;
    private WebSocket ws;

    public WebSocketChannelClient(Handler handler, WebSocketChannelEvents events) {
        this.handler = handler;
        this.events = events;
    }

    public WebSocketConnectionState getState() {
        return state;
    }

    public void connect(final String wsUrl, final String[] protocols) {
        // Only NEW may connect, and nothing sets NEW again. A client that was closed or failed
        // needs a new instance.
        if (state != WebSocketConnectionState.NEW) {
            Log.e(TAG, "WebSocket is already connected.");
            return;
        }
        // The protocols are joined into a single header value, so {"a","b"} becomes "a, b".
        Request request = new Request.Builder().url(wsUrl)
                .header("Sec-WebSocket-Protocol", TextUtils.join(", ", protocols)).build();
        ws = new OkHttpClient().newWebSocket(request, new Listener());
    }

    public void send(String message) {
        // Outside CONNECTED, including before onOpen has been delivered, the message is dropped
        // with only a log line.
        if (state != WebSocketConnectionState.CONNECTED) {
            Log.e(TAG, "WebSocket send() in " + state + " state");
            return;
        }
        ws.send(message);
    }

    /**
     * Closes the socket, waiting up to a second for the server's close when asked to, then reports
     * disconnectSuccess.
     */
    public void disconnect(boolean waitForComplete) {
        if (state == WebSocketConnectionState.CONNECTED) {
            // CLOSED is set before close() so that the later onClosed lambda returns at its guard.
            // A local disconnect therefore does not also raise onWebSocketClose.
            state = WebSocketConnectionState.CLOSED;
            // 1000 is the normal-closure status code of the WebSocket standard.
            ws.close(1000, null);
            if (waitForComplete) {
                try {
                    // Either outcome continues after at most CLOSE_TIMEOUT_MS: the latch opening,
                    // or the time running out.
                    closeEvent.await(CLOSE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // Puts the interrupt flag back so the caller can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            state = WebSocketConnectionState.CLOSED;
            if (ws != null) ws.cancel();
        }
        // This goes to the main looper, not to the handler. It is posted on every path, even when
        // the socket never opened.
        new Handler(Looper.getMainLooper()).post(events::disconnectSuccess);
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            handler.post(() -> {
                // If disconnect already ran, the state is no longer NEW, and a late open is
                // ignored.
                if (state != WebSocketConnectionState.NEW) return;
                state = WebSocketConnectionState.CONNECTED;
                events.onWebSocketOpen();
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            handler.post(() -> events.onWebSocketMessage(text));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with the same code, which completes the close handshake.
            webSocket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            // The latch is counted down on the OkHttp thread, before posting. A disconnect waiting
            // on the handler's own thread is released even though this lambda cannot run yet.
            closeEvent.countDown();
            handler.post(() -> {
                if (state == WebSocketConnectionState.CLOSED) return;
                state = WebSocketConnectionState.CLOSED;
                events.onWebSocketClose();
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            closeEvent.countDown();
            handler.post(() -> {
                // A failure after a local close is ignored, so ERROR never replaces CLOSED.
                if (state == WebSocketConnectionState.CLOSED) return;
                state = WebSocketConnectionState.ERROR;
                events.onWebSocketError(String.valueOf(t));
            });
        }
    }
}
