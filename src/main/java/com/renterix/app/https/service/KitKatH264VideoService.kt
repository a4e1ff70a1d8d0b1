/*
 * Runs one WebSocket channel that carries H.264 video, where every binary frame is a total length,
 * a header length, a protobuf MessageHeader and a payload. configServerInfo opens the socket and
 * must come before connect, whose connect request goes out through sendData. Incoming frames go
 * through onMessage into decoderData, which picks the branch by header type: a connect response is
 * reported, a network probe is answered, and video payload is handed to the decoder. Every
 * listener callback is posted to the main looper, and isManualClose together with closingSocket
 * decides which closures and failures are reported.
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
import com.renterix.app.util.KitKatH264Decoder
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NetworkUtils
import com.renterix.app.util.recordDebugLog
import com.renterix.app.util.recordErrorLog
import com.renterix.app.util.WriteFile

import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * H.264 视频数据通道
 */
class KitKatH264VideoService(mContext: Context, private val device: DeviceInfoResult?, private val h264Decoder: KitKatH264Decoder?) : WebSocketListener() {

    companion object {
        private const val TAG = "KitKatH264VideoService"
    }

    /**
     * Callbacks from OkHttp arrive on its own threads, so every OnConnectListener call is posted
     * through this main-looper handler.
     */
    private val mHandle: Handler = Handler(Looper.getMainLooper())
    /**
     * Holding only the application context keeps the service from pinning an Activity, which
     * matters because the context is also passed to the interceptor below.
     */
    private val context: Context = mContext.applicationContext
    private var videoSocket: WebSocket? = null
    private var writeFile: WriteFile? = null
    private var onConnectListener: OnConnectListener? = null
    /**
     * The client retries on connection failure and uses 15-second connect and read timeouts; the
     * network interceptor sees every request this client sends, including the WebSocket upgrade.
     */
    private val client: OkHttpClient = OkHttpClient().newBuilder().apply {
        retryOnConnectionFailure(true)
    }.apply {
        //自定义Interceptor处理Session
        addNetworkInterceptor(ReadCookieIntercept(context))
    }.connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

    /**
     * Set by disconnect and cleared by connect; while true, onFailure neither uploads nor reports
     * the error.
     */
    private var isManualClose = false
    /**
     * Remembers the socket that reported onClosing, so that onClosed for that same socket does not
     * report the closure a second time.
     */
    private var closingSocket: WebSocket? = null
    /**
     * The send time of the previous network-probe reply, echoed in the next one; it stays 0 until
     * the first reply has gone out.
     */
    private var dLastSendTime: Long = 0//上一次发送的时间
    private var connectTime: Long = 0
    /**
     * Arrival time of the latest binary frame, used only to log how long decoding took.
     */
    private var time1: Long = 0

    init {
        connectTime = System.currentTimeMillis()
    }

    /**
     * 初始化连接信息
     * */
     fun configServerInfo(host: String, port: Int) {
        recordDebugLog(this,"initVideoService","init video server")
        // Plain ws and http schemes, no TLS; the http form is only sent as the Origin header.
        val wsUrl = "ws://$host:$port/ws"
        val httpUrl = "http://$host:$port"
        LogUtil.e(TAG, "wsUrl=$wsUrl--->httpUrl=$httpUrl")
        val request = Request.Builder()
                .addHeader("Origin", httpUrl)
                .url(wsUrl)
                .build()
        // Passing this as the listener routes all open, message, close and failure events of the
        // new socket back into this class.
        videoSocket = client.newWebSocket(request, this)
    }

    /**
     * 视频解码监听
     * */
    fun setOnVideoDecoderListener(onVideoDecoderListener: KitKatH264Decoder.OnVideoDecoderListener) {
        h264Decoder?.setOnVideoDecoderListener(onVideoDecoderListener)
    }

    /**
     * 开启解码
     * */
    fun startDecoder(rotation: Int, surfaceHolder: SurfaceHolder) {
        h264Decoder?.start(rotation, surfaceHolder)
    }

    /**
     * Data 发送
     * HEAD 发送
     * MESSAGE 发送
     * */
    private fun sendData(msgId: Int, msgType: MessageProto.MessageType, messageDataArr: ByteArray) {
        // Frame layout, for example with a 10-byte header and 100-byte payload: dLen 110, hLen 10,
        // then the 10 header bytes, then the 100 payload bytes; decoderData reads the same layout
        // back.
        val output = ByteArrayOutputStream()
        val messageHead = MessageProto.MessageHeader.newBuilder()
                .setMsgId(msgId)
                .setVersion(1)
                .setType(msgType)
                .build()
        val messageHeadArr = messageHead.toByteArray()
        LogUtil.e(TAG, "messageHeadArr.size=${messageHeadArr.size}")
        output.use { stream ->
            val dataLen = messageDataArr.size
            LogUtil.e(TAG, "messageDataArr.size=$dataLen")
            // dLen counts header plus payload but not the two length fields themselves.
            val dLen = messageHeadArr.size + dataLen
            val dLenArr = ByteOrderUtils.intToByteArray2(dLen)
            LogUtil.e(TAG, "dLenArr.size=${dLenArr.size}")
            val hLenArr = ByteOrderUtils.intToByteArray2(messageHeadArr.size)
            LogUtil.e(TAG, "hLenArr.size=${hLenArr.size}")
            stream.write(dLenArr)
            stream.write(hLenArr)
            stream.write(messageHeadArr)
            stream.write(messageDataArr)
            val outputArr = stream.toByteArray()
            LogUtil.e(TAG, "outputArr=${outputArr.size}")
            // If configServerInfo has not run, videoSocket is null and the frame is silently
            // dropped.
            videoSocket?.send(outputArr.toByteString())
        }
    }

    /**
     * 连接视频服务
     * */
    fun connect(connectParam: ConnectControlParam) {
        recordDebugLog(this,"initVideoService","connect video server")
        LogUtil.d(TAG, "video on -------------")
        // onConnecting is delivered before the request is even queued, so a listener sees it
        // before any response or failure.
        mHandle.post {
            onConnectListener?.onConnecting()
        }
        val appConnectMessage = MessageProto.AppConnectMessage.newBuilder()
                .setDevId(connectParam.devId) //设置 的devId
                .setTerminalType(connectParam.terminalType) //设置 终端类型
                .setUserToken(connectParam.userToken) //设置 的token
                .setUserUid(connectParam.userUid) //设置 的userUid
                .build()
        val messageDataArr = appConnectMessage.toByteArray()
        // Connect requests always use message id 1; the reply is handled by the
        // MT_APP_CONNECT_RESPONSE branch of decoderData.
        sendData(1, MessageProto.MessageType.MT_APP_CONNECT_REQUEST, messageDataArr)
        // Cleared after the send, so a failure reported from here on counts as unexpected and
        // reaches onFail.
        isManualClose = false
    }

    /**
     * 断开连接
     * */
    fun disconnect() {
        recordDebugLog(this,"initVideoService","disconnect video server")
        // Set before closing so that a failure raised by the close itself is not uploaded or
        // passed to onFail.
        isManualClose = true
        // 4000 lies in the WebSocket range reserved for application-defined close codes.
        videoSocket?.close(4000, "close video")
        h264Decoder?.stop()
        writeFile?.close()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        recordDebugLog(this,"initVideoService","video server open success")
        LogUtil.e(TAG, "on video")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        LogUtil.e(TAG, "onMessage text $text")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this,"initVideoService","video server onClosing-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
        // Because onClosing already notified the listener, onClosed checks this field to avoid a
        // duplicate onClose.
        closingSocket = webSocket
        mHandle.post {
            onConnectListener?.onClose(code, reason)
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this,"initVideoService","video server onClosed-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosed code:$code reason:$reason")
        // Reference equality, so only the exact socket already seen in onClosing is skipped.
        if (closingSocket === webSocket) return
        mHandle.post {
            onConnectListener?.onClose(code, reason)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        LogUtil.e(TAG, "onFailure:$t")
        // Failures after disconnect are only logged locally; all others are uploaded with the
        // device id and passed to onFail.
        if (!isManualClose) {
            recordErrorLog(this,"initVideoService","video server onFailure-->(Throwable:${t})")
            LogUtil.e(TAG, "!isManualClose")
            if (NetworkUtils.isConnected()) {
                LogUtil.e(TAG, "isConnected")
            }
            // The code comes from ControlService and is the same value sent to the upload and to
            // onFail.
            val errorCode = ControlService.getWebSocketFailCode(t)
            ExceptionUploadUtil.INSTANCE.uploadException(device?.did, errorCode, System.currentTimeMillis(), TAG, t.toString())
            mHandle.post {
                onConnectListener?.onFail(errorCode)
            }
        }
    }

    /**
     * 接收数据
     * */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Each binary frame is converted to a byte array before decoderData parses it.
        time1 = System.currentTimeMillis()
        LogUtil.e(TAG, "bytes.size=${bytes.toByteArray().size}")
        decoderData(bytes.toByteArray())
        writeFile?.putByte(bytes.toByteArray())
    }

    private fun decoderData(byteArr: ByteArray) {
        try {
            // Offsets assume each length field is four bytes, matching what sendData writes; dLen
            // is read here but only logged.
            val dLenArr = ByteUtil.subByteArray(byteArr, 0, 4)
            val dLen = ByteOrderUtils.byteArrayToInt2(dLenArr)
            val hLenArr = ByteUtil.subByteArray(byteArr, 4, 8)
            val hLen = ByteOrderUtils.byteArrayToInt2(hLenArr)
            // With hLen 10 the header spans offsets 8 to 18, and every branch below takes the
            // payload from 18 to the end of the frame.
            val messageHeadArr = ByteUtil.subByteArray(byteArr, 8, 8 + hLen)
            val messageHead = MessageProto.MessageHeader.parseFrom(messageHeadArr)
            if (messageHead.type == MessageProto.MessageType.MT_APP_CONNECT_RESPONSE) {//连接信息反馈
                val messageDataArr = ByteUtil.subByteArray(byteArr, 8 + hLen, byteArr.size)
                val messageData = MessageProto.AppConnectResponse.parseFrom(messageDataArr)
                mHandle.post {
                    // Only code 1 counts as success; any other code is also uploaded together with
                    // the server message.
                    if (messageData.code == 1) {
                        onConnectListener?.onConnectComplete(true)
                    } else {
                        onConnectListener?.onConnectComplete(false)
                        ExceptionUploadUtil.INSTANCE.uploadException(device?.did, messageData.code, System.currentTimeMillis(), TAG, messageData.msg)
                    }
                }
            } else if (messageHead.type == MessageProto.MessageType.MT_DEBUG_NETWORK_REQUEST) {//debug网络监测反馈
                // The receive time is taken before parsing and the send time just before replying,
                // so both timestamps come from this device's clock.
                val dReceiveTime: Long = System.currentTimeMillis()
                val messageDataArr = ByteUtil.subByteArray(byteArr, 8 + hLen, byteArr.size)
                val debugNetworkMessage: MessageProto.DebugNetworkMessage = MessageProto.DebugNetworkMessage.parseFrom(messageDataArr)
                val builder: MessageProto.DebugNetworkMessage.Builder = debugNetworkMessage.toBuilder()
                val dSendTime: Long = System.currentTimeMillis()
                // Sending the previous reply's time lets the server relate successive probes; the
                // reply reuses the request's msgId.
                builder.dLastSendTime = dLastSendTime
                builder.dSendTime = dSendTime
                builder.dReceiveTime = dReceiveTime
                builder.serverIp = PhoneViewActivity.SERVER_IP
                builder.userIp = PhoneViewActivity.USER_IP
                builder.netType = PhoneViewActivity.USER_NETWORK
                sendData(messageHead.msgId, MessageProto.MessageType.MT_DEBUG_NETWORK_RESPONSE, builder.build().toByteArray())
                // Updated only after sendData returns, so the next probe carries this reply's send
                // time.
                dLastSendTime = dSendTime
            } else if (messageHead.type == MessageProto.MessageType.MT_VIDEO_SRC && messageHead.subType == MessageProto.SubMessageType.VIDEO_H264) {
                // Only frames whose type is MT_VIDEO_SRC and whose subtype is VIDEO_H264 reach the
                // decoder; any other header type falls through and is just logged.
                val msgDataArr = ByteUtil.subByteArray(byteArr, 8 + hLen, byteArr.size)
                LogUtil.e(TAG, "msgDataArr.size=${msgDataArr.size}")
                //解码
                h264Decoder?.setVideoData(msgDataArr)
                //写入
                val writeFile = writeFile
                // Copying the field into a local lets the null check smart-cast it.
                if (writeFile != null) {
                    writeFile.putByte(msgDataArr)
                }
                LogUtil.e(TAG, "h264Arr=${msgDataArr.size}--->time1=${(System.currentTimeMillis() - time1)}")
            }
            LogUtil.e(TAG, "bytes.size=${byteArr.size}--->dLen=$dLen--->hLen=$hLen--->messageHead=$messageHead")
        } catch (e: java.lang.Exception) {
            // A truncated or unparsable frame is logged and dropped, and the socket stays open for
            // the next frame.
            e.printStackTrace()
            LogUtil.e(TAG, "Exception")
        }
    }

    fun setOnConnectListener(listener: OnConnectListener) {
        this.onConnectListener = listener
    }

    /**
     * Every callback is optional with an empty default body, and all of them are invoked on the
     * main thread.
     */
    abstract class OnConnectListener {
        open fun onConnectComplete(status: Boolean) {}

        open fun onClose(code: Int, reason: String){

        }

        open fun onFail(errorCode:Int){

        }

        open fun onConnecting(){

        }
    }
}
