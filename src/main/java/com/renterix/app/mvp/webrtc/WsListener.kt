/*
 * Keeps a repeating heartbeat going on a signalling socket and stops it when the socket
 * disconnects. startKeepAlive and stopKeepAlive are synchronized on the listener and share one
 * timer field, so a restart cancels the old timer before it schedules a new one. The base sendText
 * discards the text; a subclass overrides it to deliver each heartbeat.
 */
package com.renterix.app.mvp.webrtc

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFrame
import java.util.Timer
import java.util.TimerTask

/**
 * Callbacks of the signalling socket. The keep-alive sends a heartbeat through [sendText], which
 * the owner routes to the socket, until the socket drops.
 */
open class WsListener : WebSocketAdapter() {
    private var keepAliveTimer: Timer? = null

    /**
     * Runs on the timer's background thread once per interval, not on the main thread.
     */
    open fun sendText(json: String?) {
    }

    @Synchronized
    fun startKeepAlive() {
        // Cancelling first keeps at most one heartbeat timer alive when start is called twice.
        stopKeepAlive()
        // A daemon timer: the first heartbeat goes out after one 10 s interval, then every 10 s.
        keepAliveTimer = Timer("ws-keep-alive", true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    sendText(WsData.getHeartBeatRequestData().toString())
                }
            }, HEARTBEAT_INTERVAL_MS, HEARTBEAT_INTERVAL_MS)
        }
    }

    @Synchronized
    fun stopKeepAlive() {
        keepAliveTimer?.cancel()
        keepAliveTimer = null
    }

    override fun onDisconnected(
        websocket: WebSocket?,
        serverCloseFrame: WebSocketFrame?,
        clientCloseFrame: WebSocketFrame?,
        closedByServer: Boolean
    ) {
        stopKeepAlive()
    }

    companion object {
        private const val HEARTBEAT_INTERVAL_MS = 10_000L
    }
}
