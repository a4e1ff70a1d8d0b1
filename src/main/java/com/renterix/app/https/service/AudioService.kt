/*
 * Streams one device's audio over an OkHttp WebSocket into an optional AAC decoder. Building the
 * object opens the socket to devices.display.audioUrl at once. start() then sends "on" and an
 * authorization message and starts the decoder, and every binary frame that arrives is handed to
 * the decoder. stop() sends "off" and closes the socket normally, while release() cancels it
 * outright. Both set isManualClose, so onFailure reports a connection exception only for failures
 * nobody asked for.
 */
package com.renterix.app.https.service

import android.content.Context

import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.AACDecoder
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NetworkUtils
import com.renterix.app.util.SharedPreferencesUtil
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
 * audio server
 *
 */
class AudioService(
    private val context: Context,
    private val devices: DeviceInfoResult,
    private val aacDecoder: AACDecoder?
) :
    WebSocketListener() {

    private var audioSocket: WebSocket? = null
    /**
     * Written from the caller's thread by start, stop and release, but read in onFailure on
     * OkHttp's socket thread. Volatile makes each write visible across those threads.
     */
    @Volatile
    private var isManualClose = false
    /**
     * Time the connect attempt began. It is sent with any failure report.
     */
    private var connectTime: Long = 0

    companion object {
        private const val TAG = "AudioService"
    }

    init {
        recordDebugLog("initAudioService","init audio server")
        val okHttpClient = OkHttpClient().newBuilder().retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
        val request = Request.Builder().url(devices.display.audioUrl).build()
        audioSocket = okHttpClient.newWebSocket(request, this)
        // newWebSocket returns before the handshake finishes, so this marks when the attempt
        // started, not when the socket opened.
        connectTime = System.currentTimeMillis()
    }

    fun release(){
        recordDebugLog("initAudioService","release audio server")
        // cancel drops the socket without a close handshake, so isManualClose is set first.
        isManualClose = true
        audioSocket?.cancel()
    }
    /**
     * 开启音频服务
     */
    fun start() {
        recordDebugLog("initAudioService","start audio server")
        openAudio()
        // aacDecoder may be null. In that case start only requests audio, and the frames that
        // arrive are dropped in onMessage.
        aacDecoder?.start()
    }

    fun stop() {
        recordDebugLog("initAudioService","stop audio server")
        closeAudio()
        aacDecoder?.stop()
    }

    //    关闭音频
    private fun closeAudio() {
        // Tells the server to stop streaming before the socket is closed.
        audioSocket?.send("off")
        // Set before close so the onFailure that may follow is not reported as a device exception.
        isManualClose = true
        // 4000 lies in the 4000–4999 range that RFC 6455 leaves for application-defined close
        // codes.
        audioSocket?.close(4000, "close audio")
    }

    // open connect audio
    private fun openAudio() {
        LogUtil.d(TAG, "audio on -------------")
        audioSocket?.send("on")
        // Sends the message "authorization" followed by a space and the JSON text, with a "Bearer
        // "-prefixed jwt_key from shared preferences and the deviceId.
        checkToken()
        // Reset after the sends, so that failures after a new start are reported again.
        isManualClose = false
    }

    // check server authorized
    private fun checkToken() {
        val obj = JSONObject()
        obj.put("authorization", "Bearer " + SharedPreferencesUtil.getData(context,"jwt_key",""))
        obj.put("deviceId", devices.deviceId)
        audioSocket?.send("authorization $obj")
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        recordDebugLog("initAudioService","audio server open success")
        LogUtil.d(TAG, "on audio")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.d(TAG, "onMessage text $text")
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        try {
            // Each binary frame is copied to a byte array and handed to the decoder. An
            // interruption is caught so the listener keeps running.
            aacDecoder?.setAudioData(bytes.toByteArray())
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog("initAudioService","audio server onClosing-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog("initAudioService","audio server onClosed-->(code:$code--reason:$reason)")
        LogUtil.d(TAG, "onClosed code:$code reason:$reason")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
        LogUtil.e(TAG, "onFailure:$t")
        // Reports only failures that no stop or release caused. It also skips them when the
        // network is down, which keeps plain connectivity loss out of the exception reports. The
        // report uses devices.did, not deviceId.
        if (!isManualClose) {
            recordErrorLog("initAudioService","audio server onFailure-->(Throwable:$t)")
            LogUtil.e(TAG, "!isManualClose")
            if (NetworkUtils.isConnected()) {
                LogUtil.e(TAG, "isConnected")
                ExceptionAnalysisUtils.commitDeviceConnectException(
                    context,
                    devices.did,
                    "audio",
                    t.toString(),
                    connectTime
                )
            }
        }
    }
}
