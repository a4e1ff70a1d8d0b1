package com.timmy.mylibrary.common;

/**
 * Life of the room WebSocket: NEW until opened, CONNECTED while open, then CLOSED or ERROR.
 */
public enum WebSocketConnectionState {
    NEW, CONNECTED, CLOSED, ERROR
}
