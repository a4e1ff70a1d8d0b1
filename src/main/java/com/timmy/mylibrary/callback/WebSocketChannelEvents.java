/*
 * Callbacks a web socket channel delivers: open, each text message, close, an error description,
 * and disconnectSuccess.
 */
package com.timmy.mylibrary.callback;

/**
 * Interface for socket channel events.
 */
public interface WebSocketChannelEvents {
    void onWebSocketOpen();

    void onWebSocketMessage(final String message);

    void onWebSocketClose();

    void onWebSocketError(final String description);

    void disconnectSuccess();
}
