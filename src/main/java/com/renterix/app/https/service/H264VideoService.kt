/*
 * Connects to a video server over a WebSocket, sends a protobuf connect request inside a
 * length-prefixed frame, and dispatches each incoming binary frame by its header type: connect
 * responses go to the listener, network debug requests are answered with timestamps, and H264
 * payloads go to the decoder. Calls must run in order: configServerInfo creates the socket, then
 * connect sends the request, and startDecoder prepares the decoder for frames. OkHttp callbacks
 * are turned into listener calls posted to the main thread. isManualClose, closingSocket and
 * dLastSendTime carry state between callbacks.
 */
package com.renterix.app.https.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder

import com.renterix.app.activitys.PhoneViewActivity
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.https.param.ConnectControlParam
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.proto.MessageProto
import com.renterix.app.util.ByteOrderUtils
import com.renterix.app.util.ByteUtil
import com.renterix.app.util.ExceptionUploadUtil
import com.renterix.app.util.H264Decoder
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NetworkUtils
import com.renterix.app.util.WriteFile
import com.renterix.app.util.recordDebugLog
import com.renterix.app.util.recordErrorLog

import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

class H264VideoService(mContext: Context, private val device: DeviceInfoResult?, private val h264Decoder: H264Decoder?) : WebSocketListener() {

    companion object{
        private const val TAG="H264VideoService"
    }

    /**
     * OkHttp calls the listener methods on its own threads, so every onConnectListener call is
     * posted through this main-looper handler and runs on the UI thread.
     */
    private val mHandle = Handler(Looper.getMainLooper())

    /**
     * Only the application context is kept; it is passed to the cookie interceptor, so the service
     * never holds the caller's context.
     */
    private val context: Context = mContext.applicationContext
    private val client: OkHttpClient
    private var videoSocket: WebSocket? = null

    private var writeFile: WriteFile? = null

    private var onConnectListener: OnConnectListener? = null
    /**
     * disconnect sets this to true and connect sets it back to false; onFailure reports and
     * notifies only while it is false, so failures caused by a deliberate close stay silent.
     */
    private var isManualClose = false
    /**
     * Remembers the socket seen in onClosing, so onClosed for that same socket does not report
     * onClose a second time.
     */
    private var closingSocket: WebSocket? = null

    /**
     * Arrival time of the latest binary message, used only to log how long dispatching an H264
     * frame took.
     */
    private var time1 = 0L
    private var connectTime = 0L
    //上一次心跳回复时间
    private var dLastSendTime: Long = 0

    init {
        // Failed connections are retried, cookies are handled by the network interceptor, and both
        // connecting and reading time out after 15 seconds.
        client = OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(ReadCookieIntercept(context))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        connectTime = System.currentTimeMillis()
    }

    fun configServerInfo(host: String, port: Int) {
        recordDebugLog(this, "initVideoService", "init video server")
        val wsUrl="ws://$host:$port/ws"
        val httpUrl="http://$host:$port"
        LogUtil.e(TAG, "wsUrl=$wsUrl--->httpUrl=$httpUrl")
        val request = Request.Builder()
            .addHeader("Origin", httpUrl)
            .url(wsUrl)
            .build()
        // Starts the handshake asynchronously; this object receives every socket callback.
        videoSocket = client.newWebSocket(request, this)
    }

    fun setOnVideoDecoderListener(onVideoDecoderListener: H264Decoder.OnVideoDecoderListener){
        h264Decoder?.setOnVideoDecoderListener(onVideoDecoderListener)
    }

    fun startDecoder(rotation: Int, surfaceHolder: SurfaceHolder){
        h264Decoder?.start(rotation, surfaceHolder)
    }

    // Frame layout: total length (header + data), header length, header, data
    private fun sendData(msgId: Int, msgType: MessageProto.MessageType, messageDataArr: ByteArray) {
        // With a 6-byte header and 20 bytes of data, the first length field holds 26 and the
        // second holds 6, followed by the header and then the data; decoderData reads these fields
        // back as 4-byte values at offsets 0 and 4.
        ByteArrayOutputStream().use {
            val messageHeadArr = MessageProto.MessageHeader.newBuilder()
                .setMsgId(msgId)
                .setVersion(1)
                .setType(msgType)
                .build()
                .toByteArray()
            LogUtil.e(TAG, "messageHeadArr.size=" + messageHeadArr.size)
            val dLen = messageDataArr.size
            LogUtil.e(TAG, "messageDataArr.size=$dLen")
            // The total counts the header and data only, not the two length fields.
            val dLenArr = ByteOrderUtils.intToByteArray2(dLen + messageHeadArr.size)
            LogUtil.e(TAG, "dLenArr.size=" + dLenArr.size)
            val hLenArr = ByteOrderUtils.intToByteArray2(messageHeadArr.size)
            LogUtil.e(TAG, "hLenArr.size=" + hLenArr.size)
            it.write(dLenArr)
            it.write(hLenArr)
            it.write(messageHeadArr)
            it.write(messageDataArr)
            val outputArr = it.toByteArray()
            LogUtil.e(TAG, "outputArr=" + outputArr.size)
            // If configServerInfo has not run, videoSocket is null and the frame is dropped
            // without an error.
            videoSocket?.send(outputArr.toByteString())
        }
    }

    /**
     * The result is not returned here; it arrives later as MT_APP_CONNECT_RESPONSE and is handled
     * in decoderData, which calls onConnectComplete.
     */
    fun connect(connectParam: ConnectControlParam) {
        recordDebugLog(this, "initVideoService", "connect video server")
        LogUtil.d(TAG,"video on -------------")
        mHandle.post {
            onConnectListener?.onConnecting()
        }

        val appConnectRequest = MessageProto.AppConnectMessage.newBuilder()
            .setDevId(connectParam.devId)
            .setTerminalType(connectParam.terminalType)
            .setUserToken(connectParam.userToken)
            .setUserUid(connectParam.userUid)
            .build().toByteArray()
        // The connect request always uses message id 1.
        sendData(msgId = 1, MessageProto.MessageType.MT_APP_CONNECT_REQUEST, appConnectRequest)
        isManualClose = false
    }

    fun disconnect() {
        recordDebugLog(this, "initVideoService", "disconnect video server")
        // Set before closing, so a failure raised while the socket shuts down is not reported as
        // an error.
        isManualClose = true
        // 4000 falls in the WebSocket close-code range that RFC 6455 reserves for applications.
        videoSocket?.close(4000, "close video")
        h264Decoder?.stop()
        writeFile?.close()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        recordDebugLog(this, "initVideoService", "video server open success")
        LogUtil.e(TAG, "on video")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.e(TAG, "onMessage text $text")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initVideoService", "video server onClosing-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
        // Recorded so that the onClosed that follows for this socket skips its duplicate
        // notification.
        closingSocket = webSocket
        mHandle.post {
            onConnectListener?.onClose(code, reason)
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initVideoService", "video server onClosed-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosed code:$code reason:$reason")
        // Notifies only when onClosing did not already run for this socket.
        if (closingSocket === webSocket) return
        mHandle.post {
            onConnectListener?.onClose(code, reason)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.e(TAG, "onFailure:" + t.toString())

        // Failures are uploaded with the device id, or null when there is no device, and passed to
        // the listener only when the close was not requested through disconnect.
        if (!isManualClose) {
            recordErrorLog(this, "initVideoService", "video server onFailure-->(Throwable:${t.toString()})")
            LogUtil.e(TAG, "!isManualClose")
            if (NetworkUtils.isConnected()) {
                LogUtil.e(TAG, "isConnected")
            }
            // ControlService maps the throwable to the numeric code used for both the upload and
            // onFail.
            val errorCode = ControlService.getWebSocketFailCode(t)
            ExceptionUploadUtil.INSTANCE.uploadException(device?.did, errorCode, System.currentTimeMillis(), "H264VideoService", t.toString())
            mHandle.post {
                onConnectListener?.onFail(errorCode)
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Stamped before decoding so the H264 branch can log the elapsed dispatch time.
        time1 = System.currentTimeMillis()
        LogUtil.e(TAG, "bytes.size=" + bytes.toByteArray().size)
        decoderData(bytes.toByteArray())

        if (writeFile != null) {
            writeFile?.putByte(bytes.toByteArray())
        }
    }

    private fun decoderData(bytes: ByteArray) {
        try {
            // dLen is only logged; every payload below runs from 8 + hLen to the end of the array.
            val dLen = ByteOrderUtils.byteArrayToInt2(ByteUtil.subByteArray(bytes, 0, 4))
            val hLen = ByteOrderUtils.byteArrayToInt2(ByteUtil.subByteArray(bytes, 4, 8))
            // With hLen 6, the header is read from bytes 8 to 14 and the payload starts at byte
            // 14.
            val messageHead = MessageProto.MessageHeader.parseFrom(ByteUtil.subByteArray(bytes, 8, 8 + hLen))
            if (messageHead.type == MessageProto.MessageType.MT_APP_CONNECT_RESPONSE) {
                val messageData =  MessageProto.AppConnectResponse.parseFrom(ByteUtil.subByteArray(bytes, 8 + hLen, bytes.size))
                mHandle.post {
                    // Code 1 counts as success; any other code reports failure and uploads the
                    // code with the server's message.
                    if (messageData.code == 1) {
                        onConnectListener?.onConnectComplete(true)
                    } else {
                        onConnectListener?.onConnectComplete(false)
                        ExceptionUploadUtil.INSTANCE.uploadException(device?.did, messageData.code, System.currentTimeMillis(), "H264VideoService", messageData.msg)
                    }
                }
            } else if (messageHead.type == MessageProto.MessageType.MT_DEBUG_NETWORK_REQUEST) {
                // The reply reuses the request's msgId and adds the receive time, the send time
                // and the send time of the previous reply.
                val dReceiveTime = System.currentTimeMillis()

                val debugNetworkMsg = MessageProto.DebugNetworkMessage.parseFrom(ByteUtil.subByteArray(bytes, 8 + hLen, bytes.size)).toBuilder()
                val dSendTime = System.currentTimeMillis()
                debugNetworkMsg.dLastSendTime = dLastSendTime
                debugNetworkMsg.dSendTime = dSendTime
                debugNetworkMsg.dReceiveTime = dReceiveTime
                debugNetworkMsg.serverIp = PhoneViewActivity.SERVER_IP
                debugNetworkMsg.userIp = PhoneViewActivity.USER_IP
                debugNetworkMsg.netType = PhoneViewActivity.USER_NETWORK
                val reqArr = debugNetworkMsg.build().toByteArray()
                sendData(messageHead.msgId, MessageProto.MessageType.MT_DEBUG_NETWORK_RESPONSE, reqArr)
                // Saved after sending so the next debug reply carries this reply's send time as
                // dLastSendTime.
                dLastSendTime = dSendTime
            } else if (messageHead.type == MessageProto.MessageType.MT_VIDEO_SRC &&
                messageHead.subType == MessageProto.SubMessageType.VIDEO_H264) {
                // Only frames whose type is MT_VIDEO_SRC and whose subtype is VIDEO_H264 reach the
                // decoder; other types are only logged.
                val h264Arr = ByteUtil.subByteArray(bytes, 8 + hLen, bytes.size)
                LogUtil.e(TAG, "msgDataArr.size=" + h264Arr.size)
                h264Decoder?.setVideoData(h264Arr)

                if (writeFile != null) {
                    writeFile?.putByte(h264Arr)
                }

                LogUtil.e(TAG, "h264Arr=" + h264Arr.size + "--->time1=" + (System.currentTimeMillis() - time1))
            }
            LogUtil.e(TAG, "bytes.size=" + bytes.size + "--->dLen=" + dLen + "--->hLen=" + hLen + "--->messageHead=" + messageHead)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "Exception")
        }
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the ones it needs; all of
     * them run on the main thread.
     */
    abstract class OnConnectListener{
        open fun onConnectComplete(status: Boolean){}
        open fun onClose(code: Int, reason: String){}
        open fun onFail(errorCode:Int){}
        open fun onConnecting(){}
    }

    fun setOnConnectListener(listener:OnConnectListener){
        // Posted callbacks read this field when they run, so events that come before it is set are
        // dropped.
        onConnectListener = listener
    }
}
