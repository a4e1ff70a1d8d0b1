/*
 * Drives a signalling WebSocket through a fluent chain: set the URL and listener, connect, send
 * text, then release. The listener is kept in a field so it can be attached to the socket that
 * connect creates later, or swapped on a live socket. release detaches the listener, stops its
 * keep-alive and disconnects. Each getWsManger call returns a fresh instance that shares no state
 * with others.
 */
package com.renterix.app.mvp.webrtc

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFactory
import org.json.JSONObject

/**
 * Signalling socket to the device's signal server. Each getWsManger() builds a new one; the
 * listener is detached (and its keep-alive stopped) before release, so no late callback fires.
 */
class WsManager private constructor() {
    private var wsUrl: String? = null
    private var wsListener: WsListener? = null
    private var webSocket: WebSocket? = null

    fun setWsUrl(url: String): WsManager {
        wsUrl = url
        return this
    }

    fun setWsListener(listener: WsListener?): WsManager {
        // The old listener is detached and its heartbeat stopped before it is replaced; passing
        // null only detaches.
        wsListener?.let {
            webSocket?.removeListener(it)
            it.stopKeepAlive()
        }
        wsListener = listener
        listener?.let { webSocket?.addListener(it) }
        return this
    }

    fun connect(): WsManager {
        // Connection timeout is 5000 ms; connectAsynchronously returns at once and reports the
        // outcome through the listener's callbacks.
        val socket = WebSocketFactory().setConnectionTimeout(CONNECT_TIMEOUT_MS).createSocket(wsUrl)
        wsListener?.let { socket.addListener(it) }
        webSocket = socket
        socket.connectAsynchronously()
        return this
    }

    fun sendTextMessage(text: String) {
        // Before connect or after release there is no socket, so the message is dropped without
        // error.
        webSocket?.sendText(text)
    }

    fun sendTextMessage(json: JSONObject) {
        sendTextMessage(json.toString())
    }

    fun release() {
        // Detaching first means the disconnect below reaches no listener.
        setWsListener(null)
        webSocket?.disconnect()
        webSocket = null
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 5000

        fun getWsManger(): WsManager = WsManager()
    }
}
