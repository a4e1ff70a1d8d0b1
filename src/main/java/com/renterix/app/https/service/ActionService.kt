/*
 * Carries a remote-control session to one device over a binary WebSocket and reports its
 * connection state to a listener. configServerInfo opens the socket, then connect sends the
 * app-connect request, and the service counts as connected only after decoderData receives a
 * successful connect response. Touch and key methods wrap protobuf TouchMessage bodies in
 * sendData's length-prefixed frame, with touch coordinates scaled by getRealPointer against the
 * size held in point. The socket callbacks, disconnect and isManualClose together decide whether a
 * close or failure is reported to the listener and uploaded as an error.
 */
package com.renterix.app.https.service

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import com.google.gson.Gson
import com.renterix.app.activitys.PhoneViewActivity
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.https.param.ConnectControlParam
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.TouchModel
import com.renterix.app.proto.MessageProto
import com.renterix.app.util.ByteOrderUtils
import com.renterix.app.util.ByteUtil
import com.renterix.app.util.ExceptionUploadUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NetworkUtils
import com.renterix.app.util.ToastUtil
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
import org.json.JSONException
import org.json.JSONObject

/**
 * The application context is kept rather than mContext, and device supplies only the did attached
 * to uploaded connection errors.
 */
class ActionService(mContext: Context, private val device: DeviceInfoResult?) : WebSocketListener() {
    companion object {
        private const val TAG = "ActionService"
    }

    /**
     * msgId is only read in this class, so every frame this service starts carries the same header
     * id; debug-network replies reuse the id of the request instead.
     */
    private var msgId: Int = 2
    /**
     * Starts at -1 so the first getNextSeq call returns 0.
     */
    private var seq = -1 //默认值
    private var cycle: Int = 100 //默认值

    /**
     * Gates the touch and gesture methods only; key events ignore it, and openAction sets it back
     * to true.
     */
    var isTouch: Boolean = true
    /**
     * View width and height in pixels used to scale touches; it must be set before any down or
     * move event because getRealPointer dereferences it with !!.
     */
    var point: Point? = null

    /**
     * Stamped by gestures and key events so callers can measure idle time.
     */
    private var operateTime = System.currentTimeMillis()
    fun refreshOperateTime() {
        operateTime = System.currentTimeMillis()
    }

    /**
     * Whole seconds since the last stamped action, truncated by integer division: 2,500 ms gives
     * 2.
     */
    fun getOperateInterval(): Long {
        return ((System.currentTimeMillis() - operateTime) / 1000)
    }

    private val context: Context

    /**
     * This block must stay above client, because the client initializer reads context and Kotlin
     * runs initializers in declaration order.
     */
    init {
        this.context = mContext.applicationContext
    }

    /**
     * Every WebSocket this service opens shares this client, its cookie interceptor and its
     * 15-second connect and read timeouts.
     */
    private val client = OkHttpClient().newBuilder()
        .retryOnConnectionFailure(true) //自动重连
        .addNetworkInterceptor(ReadCookieIntercept(context))
        .connectTimeout(15, TimeUnit.SECONDS)//设置超时时间
        .readTimeout(15, TimeUnit.SECONDS)//设置超时时间
        .build()

    /**
     * True only after a connect response with code 1, and cleared again by close, failure and
     * disconnect.
     */
    private var isServiceConnect: Boolean = false
    private var actionSocket: WebSocket? = null

    /**
     * Opening is asynchronous, and this object receives every callback; call this before connect,
     * or actionSocket stays null and the connect frame is silently dropped by the safe call in
     * sendData.
     */
    fun configServerInfo(host: String, port: Int) {
        recordDebugLog(this, "initActionService", "init action server")
        val wsUrl = "ws://$host:$port/ws"
        val httpUrl = "http://$host:$port"
        LogUtil.e(TAG, "wsUrl=$wsUrl--->httpUrl=$httpUrl")
        val request = Request.Builder()
            .addHeader("Origin", httpUrl) //添加头不影响直接显示的url
            .url(wsUrl)
            .build()
        actionSocket = client.newWebSocket(request, this)
    }

    /**
     * Set by disconnect so the failure that may follow a deliberate close is neither reported nor
     * uploaded.
     */
    private var isManualClose: Boolean = false
    private var onConnectListener: OnConnectListener? = null
    /**
     * Remembers the socket already reported in onClosing so onClosed does not notify the listener
     * a second time.
     */
    private var closingSocket: WebSocket? = null

    /**
     * Frames a message as total length, header length, header bytes and body bytes; the total
     * excludes the two length fields. Example: a 6-byte header and 20-byte body write 26, then 6,
     * then 26 bytes of payload. touchModel is stamped with the same header values and used only
     * for the JSON log.
     */
    private fun sendData(msgId: Int, msgType: MessageProto.MessageType, messageDataArr: ByteArray, touchModel: TouchModel? = null) {
        //数据头
        val messageHead = MessageProto.MessageHeader.newBuilder().run {
            this.msgId = msgId
            this.version = 1
            this.type = msgType
            build()
        }
        val messageHeadArr = messageHead.toByteArray()
        touchModel?.apply {
            this.msgId = msgId
            this.version = 1
            this.type = msgType.number
            LogUtil.i("json: ${Gson().toJson(this)}")
        }
        LogUtil.e(TAG, "messageHeadArr.size=${messageHeadArr.size}")

        ByteArrayOutputStream().use { baos ->
            val messageDataLen = messageDataArr.size
            LogUtil.e(TAG, "messageDataArr.size=${messageDataLen}")
            // decoderData reads these two length fields from the range 0 to 4 and the range 4 to
            // 8, so inbound frames are expected in this same layout.
            val dLenArr = ByteOrderUtils.intToByteArray2(messageDataLen + messageHeadArr.size)
            LogUtil.e(TAG, "dLenArr.size=${dLenArr.size}")
            val hLenArr = ByteOrderUtils.intToByteArray2(messageHeadArr.size)
            LogUtil.e(TAG, "hLenArr.size=${hLenArr.size}")
            baos.write(dLenArr) //混合字节数总长度
            baos.write(hLenArr)  //消息头长度
            baos.write(messageHeadArr) //消息头
            baos.write(messageDataArr) //消息体
            val outputArr = baos.toByteArray()
            LogUtil.e(TAG, "outputArr=${outputArr.size}")
            outputArr.toByteString(0, outputArr.size)
            // The send result is only logged; a null socket yields null and nothing is retried.
            val result = actionSocket?.send(outputArr.toByteString(0, outputArr.size)) //发送指定长度的二进制数据
            LogUtil.e(TAG, "send result--->result=${result}")
        }
    }

    /**
     * Notifies onConnecting, then sends the device id, terminal type, user token and uid. The
     * outcome arrives later through decoderData as onConnectComplete, or through onFailure.
     */
    fun connect(connectParam: ConnectControlParam) {
        recordDebugLog(this, "initActionService", "connect action server")
        onConnectListener?.apply {
            onConnecting()
        }
        val connect = MessageProto.AppConnectMessage.newBuilder().run {
            devId = connectParam.devId
            terminalType = connectParam.terminalType
            userToken = connectParam.userToken
            userUid = connectParam.userUid
            build()
        }
        sendData(msgId, MessageProto.MessageType.MT_APP_CONNECT_REQUEST, connect.toByteArray())
        isManualClose = false
        openAction()
    }

    /**
     * Used as a guard by the volume methods; shows a toast and returns false when the socket is
     * missing or the connect response has not succeeded.
     */
    fun isExecuteOrderToast(): Boolean {
        if (!getConnectState()) {
            ToastUtil.show(context, "设备连接丢失")
            return false
        }
        return true
    }

    private fun getConnectState(): Boolean {
        return (actionSocket != null && isServiceConnect)
    }

    /**
     * Drops the socket reference so getConnectState reports false until a new socket is opened and
     * confirmed.
     */
    private fun connectError() {
        actionSocket = null
        isServiceConnect = false
    }

    /**
     * isManualClose is set before close so a failure raised while closing is ignored; 4000 is the
     * code the close callbacks then log.
     */
    fun disconnect() {
        recordDebugLog(this, "initActionService", "disconnect action server")
        isManualClose = true
        actionSocket?.close(4000, "close action") //正常关闭
        isServiceConnect = false
    }

    /**
     * Re-enables touch sending and clears the manual-close flag without touching the socket
     * itself.
     */
    fun openAction() {
        recordDebugLog(this, "initActionService", "open action server")
        isTouch = true
        isManualClose = false
    }

    /**
     * Opening the socket does not mark the service connected; that waits for the connect response.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        recordDebugLog(this, "initActionService", "action server open success")
        LogUtil.e(TAG, "on action")
    }

    /**
     * Text frames are only logged; the protocol is handled through the binary overload.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.e(TAG, "onMessage text $text")
    }

    /**
     * Only the current socket clears the connection state, so a late close from a replaced socket
     * cannot reset a newer one; the listener is told either way.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initActionService", "action server onClosing-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
        //正常关闭返回结果：onClosing code:4000 reason:close action
        if (webSocket == actionSocket) connectError()
        closingSocket = webSocket
        onConnectListener?.apply {
            onClose(code, reason)
        }
    }

    /**
     * Reports the close only for a socket whose onClosing was not the last one seen, so a normal
     * close handshake yields one onClose.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initActionService", "action server onClosed-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosed code:$code reason:$reason")
        //正常关闭返回结果：onClosed code:4000 reason:close action
        if (closingSocket !== webSocket) onConnectListener?.apply {
            onClose(code, reason)
        }
    }

    /**
     * Failures after disconnect are ignored. Otherwise the state is cleared, the code from
     * ControlService.getWebSocketFailCode is uploaded with the device id, and the listener gets
     * onFail with that code. The network check only adds a log line.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.e(TAG, "onFailure:${t.toString()}")
        if (!isManualClose) {
            recordErrorLog(this, "initActionService", "action server onFailure-->(Throwable:${t.toString()})")
            LogUtil.e(TAG, "!isManualClose")
            if (NetworkUtils.isConnected()) {
                LogUtil.e(TAG, "isConnected")
            }
            connectError()
            val error = ControlService.getWebSocketFailCode(t)
            ExceptionUploadUtil.INSTANCE.uploadException(device?.did, error,
                System.currentTimeMillis(), TAG, t.toString())
            onConnectListener?.apply {
                onFail(ControlService.getWebSocketFailCode(t))
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        LogUtil.e(TAG, "bytes.size=${bytes.toByteArray().size}")
        decoderData(bytes.toByteArray())
    }

    /**
     * Parses the frame from sendData's layout. Example: bytes 0 to 4 give dLen 26 and bytes 4 to 8
     * give hLen 6, so the header spans bytes 8 to 14 and the body runs from 14 to the end of the
     * array. dLen is only logged, so the body is bounded by the array size and not by dLen. Any
     * parse or slicing exception is caught and logged, so a bad frame changes no state.
     */
    private fun decoderData(bytes: ByteArray) {
        try {
            // 数据长度
            val dLenArr = ByteUtil.subByteArray(bytes, 0, 4) //字节数组第0-4个字节
            val dLen = ByteOrderUtils.byteArrayToInt2(dLenArr) //4字节转int

            // 通信数据头长度
            val hLenArr = ByteUtil.subByteArray(bytes, 4, 8) //第4-8个字节
            val hLen = ByteOrderUtils.byteArrayToInt2(hLenArr)

            // 数据头
            val dHeadArr = ByteUtil.subByteArray(bytes, 8, 8 + hLen) //从第8个字节，和上面hLen长度一样
            val messageHead = MessageProto.MessageHeader.parseFrom(dHeadArr)

            // 消息体
            if (messageHead.type == MessageProto.MessageType.MT_APP_CONNECT_RESPONSE) {
                val msgDataArr = ByteUtil.subByteArray(bytes, 8 + hLen, bytes.size) //从第8 + hLen个字节到结尾
                val connectResponse = MessageProto.AppConnectResponse.parseFrom(msgDataArr)
                // Code 1 is the only success value; any other code marks the service disconnected
                // and uploads the code with the server's message.
                if (connectResponse.code == 1) {
                    isServiceConnect = true
                    onConnectListener?.apply { onConnectComplete(true) }
                } else {
                    isServiceConnect = false
                    onConnectListener?.apply { onConnectComplete(false) }
                    ExceptionUploadUtil.INSTANCE.uploadException(device?.did, connectResponse.code,
                        System.currentTimeMillis(), TAG, connectResponse.msg)
                }
            } else if (messageHead.type == MessageProto.MessageType.MT_TOUCH) {
                val msgDataArr = ByteUtil.subByteArray(bytes, 8 + hLen, bytes.size)
                LogUtil.e(TAG, "msgDataArr.size=${msgDataArr.size}")
            } else if (messageHead.type == MessageProto.MessageType.MT_DEBUG_NETWORK_REQUEST) {
                val dReceiveTime = System.currentTimeMillis()
                val msgDataArr = ByteUtil.subByteArray(bytes, 8 + hLen, bytes.size)
                val debugNetwork = MessageProto.DebugNetworkMessage.parseFrom(msgDataArr).toBuilder()
                val dSendTime = System.currentTimeMillis() //计算和后台的延时
                // Holds 0 on the first reply, because dLastSendTime is updated only after a reply
                // has been sent.
                debugNetwork.dLastSendTime = dLastSendTime
                debugNetwork.dSendTime = dSendTime
                debugNetwork.dReceiveTime = dReceiveTime
                debugNetwork.serverIp = PhoneViewActivity.SERVER_IP
                debugNetwork.userIp = PhoneViewActivity.USER_IP
                debugNetwork.netType = PhoneViewActivity.USER_NETWORK
                sendData(
                    messageHead.msgId,
                    MessageProto.MessageType.MT_DEBUG_NETWORK_RESPONSE,
                    debugNetwork.build().toByteArray()
                )
                dLastSendTime = dSendTime //记录最后一次发送的时间
            }
            LogUtil.e(TAG, "bytes.size=${bytes.size}--->dLen=$dLen--->hLen=$hLen--->messageHead=${messageHead}")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "Exception")
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnConnectListener(listener: OnConnectListener) {
        onConnectListener = listener
    }

    /**
     * Callbacks default to no-ops, so a caller overrides only the events it needs; they run on the
     * thread that delivers the WebSocket callbacks.
     */
    abstract class OnConnectListener {
        open fun onConnecting() {}
        open fun onConnectComplete(status: Boolean) {}
        open fun onFail(errorCode: Int) {}
        open fun onClose(code: Int, reason: String) {}
    }

    /**
     * Together with gestureStartInfo, set by sendGestureStart and read and reset by
     * sendGestureStop to log a gesture's duration.
     */
    private var gestureStartTime: Long = 0
    private var gestureStartInfo: String? = null
    private var dLastSendTime: Long = 0 //最后一次发送时间

    //手指触摸屏幕，获取的坐标为触摸点实际对应屏幕的坐标，而传给device的坐标为device设备总坐标
    // 需要对手指触点的坐标X，和Y进行转换，来获得device对应的点击坐标
    inner class RealPointer {
        /**
         * Holds a coordinate as a fraction of the view size, not in pixels.
         */
        var realX: Float = 0.toFloat()
        var realY: Float = 0.toFloat()
        override fun toString(): String {
            return "RealPointer(realY=$realY, realX=$realX)"
        }
    }

    /**
     * Scales a touch to the range 0 to 1 of point. Portrait with point 1080×1920 and touch (540,
     * 480) gives (0.5, 0.25). In landscape the axes swap and the vertical one flips: point
     * 1920×1080 and touch (480, 270) give x = (1080 − 270) / 1080 = 0.75 and y = 480 / 1920 =
     * 0.25. An undefined orientation yields (0, 0).
     */
    private fun getRealPointer(touchX: Float, touchY: Float): RealPointer {
        val pointer = RealPointer()
        val getWidth = point!!.x
        val getHeight = point!!.y
        val x: Float
        val y: Float
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时横纵坐标轴互换
            x = (getHeight - touchY) / getHeight
            y = touchX / getWidth
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            x = touchX / getWidth
            y = touchY / getHeight
        } else {
            x = 0f
            y = 0f
        }
        pointer.realX = x
        pointer.realY = y
        return pointer
    }

    /**
     * Cycles through 0 to cycle − 1: after 99 the next call wraps to 0 when cycle is 100.
     */
    private fun getNextSeq(): Int {
        seq++
        if (seq >= cycle) seq = 0
        return seq
    }

    /**
     * Sends nothing over the socket; it records the gesture's start time and log text, and it logs
     * the current seq before the down event advances it.
     */
    private fun sendGestureStart() {
        if (isTouch) {
            val eventStart = JSONObject()
            eventStart.put("seq", seq)
            LogUtil.e(TAG, "eventStart=$eventStart")
            LogUtil.e("CheckTouch", "sendGestureStart----->input.gestureStart $eventStart")
            gestureStartTime = System.currentTimeMillis()
            gestureStartInfo = "input.gestureStart $eventStart"
            operateTime = System.currentTimeMillis()
        }
    }

    /**
     * The pointer is computed before the gesture start is recorded, so an unset point throws
     * before any state changes. Contact 0 identifies the first finger; this call begins a gesture
     * and must come before the move, up and stop calls for that gesture.
     */
    fun sendFirstDownEvent(touchX: Float, touchY: Float) {
        if (isTouch) {
            val pointer = getRealPointer(touchX, touchY)
            sendGestureStart()
            val touch = MessageProto.TouchMessage.newBuilder().run {
                touchType = MessageProto.TouchType.TOUCH_DOWN
                seq = this@ActionService.getNextSeq()
                contact = 0
                x = pointer.realX
                y = pointer.realY
                pressure = 0.5f
                build()
            }
            TouchModel().apply {
                this.touchType = MessageProto.TouchType.TOUCH_DOWN.number
                this.seq = touch.seq
                this.setX(touchX, touchY)
                this.pressure = 0.5f
                this.info = "sendFirstDownEvent"
            }
            sendData(msgId, MessageProto.MessageType.MT_TOUCH, touch.toByteArray())
            LogUtil.e("CheckTouch", "sendFirstDownEvent----->input.touchDown $touch")
        }
    }

    /**
     * Contact 1 marks a second finger joining an ongoing gesture; it takes its own sequence number
     * from the shared counter.
     */
    fun sendSecondDownEvent(touchX: Float, touchY: Float) {
        if (isTouch) {
            val pointer = getRealPointer(touchX, touchY)
            val touch = MessageProto.TouchMessage.newBuilder().run {
                touchType = MessageProto.TouchType.TOUCH_DOWN
                seq = this@ActionService.getNextSeq()
                contact = 1
                x = pointer.realX
                y = pointer.realY
                pressure = 0.5f
                build()
            }
            val touchModel = TouchModel().apply {
                this.touchType = MessageProto.TouchType.TOUCH_DOWN.number
                this.seq = touch.seq
                this.contact = 1
                this.setX(pointer.realX, pointer.realY)
                this.pressure = 0.5f
                this.info = "sendSecondDownEvent"
            }
            sendData(msgId, MessageProto.MessageType.MT_TOUCH, touch.toByteArray(), touchModel)
            LogUtil.e("CheckTouch", "sendSecondDownEvent----->input.touchDown $touch")
        }
    }

    /**
     * Moves of the first finger; each call consumes a new sequence number, so long drags wrap the
     * counter at cycle.
     */
    fun sendFirstMoveEvent(touchX: Float, touchY: Float) {
        if (isTouch) {
            val pointer = getRealPointer(touchX, touchY)
            val touch = MessageProto.TouchMessage.newBuilder().run {
                touchType = MessageProto.TouchType.TOUCH_MOV
                seq = this@ActionService.getNextSeq()
                contact = 0
                x = pointer.realX
                y = pointer.realY
                pressure = 0.5f
                build()
            }
            val touchModel = TouchModel().apply {
                this.touchType = MessageProto.TouchType.TOUCH_MOV.number
                this.seq = touch.seq
                this.contact = 0
                this.setX(pointer.realX, pointer.realY)
                this.pressure = 0.5f
                this.info = "sendFirstMoveEvent"
            }
            sendData(msgId, MessageProto.MessageType.MT_TOUCH, touch.toByteArray(), touchModel)
            LogUtil.e("CheckTouch", "sendFirstMoveEvent----->input.touchMove $touch")
        }
    }

    /**
     * Moves of the second finger, scaled the same way as the first finger's moves.
     */
    fun sendSecondMoveEvent(touchX: Float, touchY: Float) {
        if (isTouch) {
            val pointer = getRealPointer(touchX, touchY)
            val touch = MessageProto.TouchMessage.newBuilder().run {
                touchType = MessageProto.TouchType.TOUCH_MOV
                seq = this@ActionService.getNextSeq()
                contact = 1
                x = pointer.realX
                y = pointer.realY
                pressure = 0.5f
                build()
            }
            val touchModel = TouchModel().apply {
                this.touchType = MessageProto.TouchType.TOUCH_MOV.number
                this.seq = touch.seq
                this.contact = 1
                this.setX(pointer.realX, pointer.realY)
                this.pressure = 0.5f
                this.info = "sendSecondMoveEvent"
            }
            sendData(msgId, MessageProto.MessageType.MT_TOUCH, touch.toByteArray(), touchModel)
            LogUtil.e("CheckTouch", "sendSecondMoveEvent----->input.touchMove $touch")
        }
    }

    /**
     * Up events carry no coordinates, so they do not need point to be set.
     */
    fun sendFirstUpEvent() {
        if (isTouch) {
            val touch = MessageProto.TouchMessage.newBuilder().run {
                touchType = MessageProto.TouchType.TOUCH_UP
                seq = this@ActionService.getNextSeq()
                contact = 0
                build()
            }
            val touchModel = TouchModel().apply {
                this.touchType = MessageProto.TouchType.TOUCH_UP.number
                this.seq = touch.seq
                this.contact = 0
                this.info = "sendFirstUpEvent"
            }
            sendData(msgId, MessageProto.MessageType.MT_TOUCH, touch.toByteArray(), touchModel)
            LogUtil.e("CheckTouch", "sendFirstUpEvent----->input.touchUp $touch")
        }
    }

    /**
     * Lifts contact 1 while contact 0 may still be down.
     */
    fun sendSecondUpEvent() {
        if (isTouch) {
            val touch = MessageProto.TouchMessage.newBuilder().run {
                touchType = MessageProto.TouchType.TOUCH_UP
                seq = this@ActionService.getNextSeq()
                contact = 1
                build()
            }
            val touchModel = TouchModel().apply {
                this.touchType = MessageProto.TouchType.TOUCH_UP.number
                this.seq = touch.seq
                this.contact = 1
                this.info = "sendSecondUpEvent"
            }
            sendData(msgId, MessageProto.MessageType.MT_TOUCH, touch.toByteArray(), touchModel)
            LogUtil.e("CheckTouch", "sendSecondUpEvent----->input.touchUp $touch")
        }
    }

    /**
     * Sends nothing over the socket; it logs the start info and the elapsed milliseconds, then
     * resets the gesture fields so the next sendGestureStart begins fresh.
     */
    fun sendGestureStop() {
        if (isTouch) {
            val eventStop = JSONObject()
            eventStop.put("seq", seq)
            LogUtil.e("CheckTouch", "sendGestureStop----->input.gestureStop $eventStop")
            recordDebugLog(this, "initTouchService", "touch server gesture-->(${gestureStartInfo}" +
                "--input.gestureStop $eventStop)--time:${System.currentTimeMillis() - gestureStartTime}ms")
            gestureStartInfo = null
            gestureStartTime = 0
            operateTime = System.currentTimeMillis()
        }
    }

    /**
     * Key events bypass both the isTouch gate and the connection check, so they are attempted even
     * before the connect response arrives.
     */
    fun sendBackEvent() {
        val keyCode = MessageProto.TouchMessage.newBuilder().run {
            touchType = MessageProto.TouchType.TOUCH_KEYEVENT
            tkeCode = MessageProto.TouchKeyEventCode.KEYCODE_BACK
            build()
        }
        sendData(msgId, MessageProto.MessageType.MT_TOUCH, keyCode.toByteArray())
        val eventBack = JSONObject().apply {
            this.put("key", "back")
        }
        recordDebugLog(this, "initActionService", "action server input.keyPress $eventBack")
        operateTime = System.currentTimeMillis()
    }

    fun sendHomeEvent() {
        val keyCode = MessageProto.TouchMessage.newBuilder().run {
            touchType = MessageProto.TouchType.TOUCH_KEYEVENT
            tkeCode = MessageProto.TouchKeyEventCode.KEYCODE_HOME
            build()
        }
        sendData(msgId, MessageProto.MessageType.MT_TOUCH, keyCode.toByteArray())
        val eventHome = JSONObject().apply {
            this.put("key", "home")
        }
        recordDebugLog(this, "initActionService", "action server input.keyPress $eventHome")
        operateTime = System.currentTimeMillis()
    }

    fun sendTaskEvent() {
        val keyCode = MessageProto.TouchMessage.newBuilder().run {
            touchType = MessageProto.TouchType.TOUCH_KEYEVENT
            tkeCode = MessageProto.TouchKeyEventCode.KEYCODE_APP_SWITCH
            build()
        }
        sendData(msgId, MessageProto.MessageType.MT_TOUCH, keyCode.toByteArray())
        val eventTask = JSONObject().apply {
            this.put("key", "app_switch")
        }
        recordDebugLog(this, "initActionService", "action server input.keyPress $eventTask")
        operateTime = System.currentTimeMillis()
    }

    /**
     * Unlike the back, home and task keys, volume keys first check the connection and show a toast
     * instead of sending when it is down.
     */
    @Throws(JSONException::class)
    fun volumeUp() {
        if (!isExecuteOrderToast()) return
        val keyCode = MessageProto.TouchMessage.newBuilder().run {
            touchType = MessageProto.TouchType.TOUCH_KEYEVENT
            tkeCode = MessageProto.TouchKeyEventCode.KEYCODE_VOLUME_UP
            build()
        }
        sendData(msgId, MessageProto.MessageType.MT_TOUCH, keyCode.toByteArray())
        val eventVolumeUp = JSONObject().apply {
            this.put("key", "volume_up")
        }
        recordDebugLog(this, "initActionService", "action server input.keyPress $eventVolumeUp")
        operateTime = System.currentTimeMillis()
    }

    /**
     * The same as volumeUp, except that it sends the volume-down key code.
     */
    @Throws(JSONException::class)
    fun volumeDown() {
        if (!isExecuteOrderToast()) return
        val keyCode = MessageProto.TouchMessage.newBuilder().run {
            touchType = MessageProto.TouchType.TOUCH_KEYEVENT
            tkeCode = MessageProto.TouchKeyEventCode.KEYCODE_VOLUME_DOWN
            build()
        }
        sendData(msgId, MessageProto.MessageType.MT_TOUCH, keyCode.toByteArray())
        val eventVolumeDown = JSONObject().apply {
            this.put("key", "volume_down")
        }
        recordDebugLog(this, "initActionService", "action server input.keyPress $eventVolumeDown")
        operateTime = System.currentTimeMillis()
    }
}
