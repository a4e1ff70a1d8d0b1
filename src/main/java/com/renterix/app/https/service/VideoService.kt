/*
 * Streams H.264 video from a device over an OkHttp WebSocket that is opened as soon as the object
 * is built. start sends "on" plus an authorization message, and every binary frame that arrives
 * goes to the decoder, whose frame numbers are sent back on the same socket. The flag
 * isManualClose separates deliberate shutdowns from real failures, so only unexpected failures are
 * reported and passed to onFail. The flag isStartListener limits onStart to one call per start
 * cycle, and closingSocket stops a close from being reported twice.
 */
package com.renterix.app.https.service

import android.content.Context
import android.view.SurfaceHolder
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.model.DebugResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.H264Decoder
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NetworkUtils
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.WriteFile
import com.renterix.app.util.recordDebugLog
import com.renterix.app.util.recordErrorLog
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

/**
 * The decoder is optional: when h264Decoder is null, every decoder call is skipped and incoming
 * frames are dropped.
 */
class VideoService(
    private val context: Context,
    private val devices: DeviceInfoResult,
    private val h264Decoder: H264Decoder?
) :
    WebSocketListener() {
    /**
     * Assigned once in init; the same socket is used for commands, authorization and frame-number
     * replies.
     */
    private var videoSocket: WebSocket?
    private var onConnectListener: OnConnectListener? = null

    private var writeFile: WriteFile? = null
    private var time1: Long = 0

    /**
     * Set true by release and closeVideo, cleared by openVideo; onFailure reports and notifies
     * only while this is false.
     */
    private var isManualClose = false
    /**
     * Cleared by stop and release so the next "start" text can fire onStart again.
     */
    private var isStartListener = false
    /**
     * Holds the socket that already reported onClose from onClosing, so onClosed can skip a second
     * report for it.
     */
    private var closingSocket: WebSocket? = null

    companion object {
        private const val TAG = "VideoService"
    }

    /**
     * Time the socket was requested; sent along with failure reports.
     */
    private var connectTime = 0L

    init {
        recordDebugLog(this, "initVideoService", "init video server")
        // Connection failures are retried, the cookie interceptor runs on network requests, and
        // connect and read each time out after 15 seconds.
        val builder = OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(ReadCookieIntercept(context))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
        val okhttpclient: OkHttpClient = builder.build()
        val request: Request = Request.Builder()
            .url(devices.display.videoUrl)
            .build()
        // The connection is made asynchronously and this instance receives every callback, so
        // messages may arrive before any listener is set.
        videoSocket = okhttpclient.newWebSocket(request, this)
        connectTime = System.currentTimeMillis()
        // Each frame number the decoder gives is sent straight back to the server through this
        // socket.
        h264Decoder?.setUploadFrameNoListener { no ->
            videoSocket?.send(no)
        }
    }

    fun setOnVideoDecoderListener(onVideoDecoderListener: H264Decoder.OnVideoDecoderListener) {
        h264Decoder?.setOnVideoDecoderListener(onVideoDecoderListener)
    }

    fun debugModel(debug: DebugResult) {
        h264Decoder?.debugModel(debug)
    }

    /**
     * isManualClose is set before cancel, so a failure caused by the cancel is not reported as an
     * error.
     */
    fun release() {
        recordDebugLog(this, "initVideoService", "release video server")
        writeFile?.close()
        isManualClose = true
        videoSocket?.cancel()
        isStartListener = false
    }

    /**
     * "off" is queued before the close frame with code 4000, and isManualClose is set first, so
     * the shutdown does not count as a failure.
     */
    private fun closeVideo() {
        videoSocket?.send("off")
        isManualClose = true
        videoSocket?.close(4000, "close video")
    }

    /**
     * "on" is sent before the authorization message, and both go out in that order on the same
     * socket.
     */
    private fun openVideo() {
        LogUtil.d(TAG, "video on -------------")
        videoSocket?.send("on")
        checkToken()
        isManualClose = false
    }

    private fun checkToken() {
        val token = JSONObject()
        // The sent text is the word authorization, a space, then JSON such as
        // {"authorization":"Bearer <jwt>","deviceId":...}, using the token saved under jwt_key.
        token.put("authorization", "Bearer " + SharedPreferencesUtil.getData(context, "jwt_key", ""))
        token.put("deviceId", devices.deviceId)
        videoSocket?.send("authorization $token")
    }

    fun startDecoder(rotation: Int, surfaceHolder: SurfaceHolder) {
        h264Decoder?.start(rotation, surfaceHolder)
    }

    fun start() {
        recordDebugLog(this, "initVideoService", "start video server")
        openVideo()
    }

    /**
     * Closes the socket and stops the decoder, and resets isStartListener so onStart can fire
     * again later.
     */
    fun stop() {
        recordDebugLog(this, "initVideoService", "stop video server")
        closeVideo()
        isStartListener = false
        h264Decoder?.stop()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        recordDebugLog(this, "initVideoService", "video server open success")
        LogUtil.e(TAG, "on video")
        onConnectListener?.onOpen()
    }

    /**
     * Only the exact text "start" has an effect; any other text is just logged. If no listener is
     * set yet, the flag stays false, so a later "start" can still notify.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.e(TAG, "onMessage text $text")
        if (text == "start" && !isStartListener) {
            if (null != onConnectListener) {
                recordDebugLog(this, "initVideoService", "video server start success")
                onConnectListener?.onStart()
                isStartListener = true
            }
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(
            this,
            "initVideoService",
            "video server onClosing-->(code:$code--reason:$reason)"
        )
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
        closingSocket = webSocket
        onConnectListener?.onClose(code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(
            this,
            "initVideoService",
            "video server onClosed-->(code:$code--reason:$reason)"
        )
        LogUtil.e(TAG, "onClosed code:$code reason:$reason")
        // Compared by identity: a socket already reported in onClosing is not reported again.
        if (closingSocket === webSocket) return
        onConnectListener?.onClose(code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.e(TAG, "onFailure:$t")
        if (!isManualClose) {
            recordErrorLog(
                this,
                "initVideoService",
                "video server onFailure-->(Throwable:$t)"
            )
            LogUtil.e(TAG, "!isManualClose")
            // The connection exception is reported only while the network is up; onFail is called
            // either way.
            if (NetworkUtils.isConnected()) {
                LogUtil.e(TAG, "isConnected")
                ExceptionAnalysisUtils.commitDeviceConnectException(
                    context,
                    devices.did,
                    "video",
                    t.toString(),
                    connectTime
                )
            }
            onConnectListener?.onFail()
        }
    }

    /**
     * Each binary message is one chunk for the decoder; time1 keeps the time of the last chunk
     * received.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        time1 = System.currentTimeMillis()
        h264Decoder?.setVideoData(bytes.toByteArray())
        writeFile?.putByte(bytes.toByteArray())
    }

    fun setOnConnectListener(listener: OnConnectListener) {
        onConnectListener = listener;
    }

    interface OnConnectListener {
        fun onStart()
        fun onOpen()
        fun onClose(code: Int, reason: String?)
        fun onFail()
    }
}
