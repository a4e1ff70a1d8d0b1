/*
 * Keeps one WebSocket to a device control server, sends it length-prefixed protobuf command
 * frames, and turns the binary replies into listener callbacks. Callers first call
 * configServerInfo to open the socket, then connect to send the app connect request. Only the
 * server's success reply sets isServiceConnect; the device-online flag comes from that reply, from
 * MT_DEV_STATE pushes and from failed command results. Command methods check these flags, build a
 * frame in sendData, and depend on decoderData to route each MT_APP_COMMAND_RESULT by subtype.
 * OkHttp callbacks run off the main thread, so listener calls are posted through a main-looper
 * Handler, and failures and offline states are also sent to ExceptionUploadUtil.
 */
package com.renterix.app.https.service

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.protobuf.InvalidProtocolBufferException
import com.renterix.app.https.param.ConnectControlParam
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserFileResult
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
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * Serves as its own OkHttp WebSocketListener, so every socket created in configServerInfo reports
 * to the callbacks below. device is nullable; its did is passed to exception uploads as
 * device?.did.
 */
class ControlService(mContext: Context, private val device: DeviceInfoResult?) : WebSocketListener() {

    companion object {
        private const val TAG = "ControlService"
        /**
         * Used both as the command-result error code that marks the device offline and as the code
         * uploaded when a device is reported offline.
         */
        const val DEVICE_OFFLINE = 100113
        const val DEVICE_LOCK = 100101
        const val DEVICE_TOKEN = 100400


        /**
         * 根据Throwable获取接口调用失败的状态码
         */
        fun getWebSocketFailCode(t: Throwable?): Int {
            LogUtil.e(TAG, "getWebSocketFailCode=" + NetworkUtils.isConnected())
            return when {
                !NetworkUtils.isConnected() -> -3
                t is ConnectException -> 4003
                t is SocketTimeoutException -> 4002
                t is SocketException -> {
                    when (t.message) {
                        "Software caused connection abort" -> 4004
                        else -> 5000
                    }
                }
                else -> -1
            }
        }
    }

    /**
     * 控制服务连接成功/断开的监听器
     */
    abstract class OnConnectListener {
        open fun onConnecting() {}
        open fun onConnectComplete(status: Boolean, code: Int) {}
        open fun onConnectFail(errorCode: Int) {}
        open fun onClose(code: Int, reason: String) {}

        open fun onDeviceOnline(isOnline: Boolean) {}
        open fun onGetDeviceScreenShot(bytes: ByteArray?, errorMsg: String?) {}

        open fun onCleanBackground(isSuccess: Boolean) {}
        open fun onPushFile(isSuccess: Boolean, fileInfo: String) {}
        open fun onInstallApk(isCommandSuccess: Boolean, isInstallSuccess: Boolean, apkInfo: String) {}
        open fun onDeviceReboot(isSuccess: Boolean) {}
        open fun onDeviceReset(isSuccess: Boolean) {}
        open fun onSetClarity(isSetSuccess: Boolean) {}
    }

    /**
     * Main-looper handler used to move listener calls off OkHttp's reader thread onto the UI
     * thread.
     */
    private val mHandle = Handler(Looper.getMainLooper())
    private var onConnectListener: OnConnectListener? = null

    /**
     * Used only for toasts. The application context outlives any Activity passed in as mContext.
     */
    private val context = mContext.applicationContext

    /**
     * Connect and read waits are both 15 seconds. A timeout ends in onFailure, which
     * getWebSocketFailCode maps to 4002.
     */
    private val client: OkHttpClient = OkHttpClient().newBuilder()
        .retryOnConnectionFailure(true) //失败重连
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**初始消息id*/
    private var msgId = 1

    /**
     * Set by disconnect and cleared by connect. While true, onFailure neither reports nor uploads
     * the failure.
     */
    private var isManualClose = false
    /**
     * True only after a connect response with code 1; cleared by disconnect, connectError and
     * onClosing of the current socket.
     */
    private var isServiceConnect = false
    private var isDeviceOnline = false
    private var controlSocket: WebSocket? = null
    /**
     * Remembers the last socket that reached onClosing, so that onClosed for the same socket does
     * not call onClose a second time.
     */
    private var closingSocket: WebSocket? = null

    /**
     * 给控制服务添加控制服务器的IP和端口号
     * @param host 控制服务器的IP地址
     * @param port 控制服务器的端口号
     */
    fun configServerInfo(host: String, port: Int) {
        recordDebugLog(this, "initControlService", "init control server")
        val wsUrl = "ws://$host:$port/ws"
        val httpUrl = "http://$host:$port"
        LogUtil.e(TAG, "wsUrl=$wsUrl--->httpUrl=$httpUrl")
        val request = Request.Builder().addHeader("Origin", httpUrl).url(wsUrl).build()
        controlSocket = client.newWebSocket(request, this)
    }

    /**
     * Builds one frame: a dLen field, an hLen field, the serialized MessageHeader, then the
     * optional body. For a 10-byte header and a 20-byte body, dLen is 30 and hLen is 10. dLen does
     * not count the two length fields, matching how decoderData reads them. It returns false when
     * controlSocket is null, otherwise OkHttp's send result, which is false once the socket is
     * closing or its queue is full.
     */
    private fun sendData(msgId: Int, msgType: MessageProto.MessageType, subType: MessageProto.SubMessageType?, messageDataArr: ByteArray?): Boolean {
        ByteArrayOutputStream().use { os ->
            // Message.MessageHead.Builder()
            val message = MessageProto.MessageHeader.newBuilder()
                .setMsgId(msgId)
                .setVersion(1)
                .setType(msgType)
            // subType stays unset for the connect request, which passes null.
            if (subType != null) {
                LogUtil.e(TAG, "subType")
                message.setSubType(subType)
            }
            // messageHeadArr
            val messageHeadArr = message.build().toByteArray()
            LogUtil.e(TAG, "messageHeadArr.size=" + messageHeadArr.size)
            // dLen dLenArr
            val dLen = messageHeadArr.size + (messageDataArr?.size ?: 0)
            LogUtil.e(TAG, "messageDataArr.size=" + (messageDataArr?.size ?: 0))
            val dLenArr = ByteOrderUtils.intToByteArray2(dLen)
            LogUtil.e(TAG, "dLenArr.size=" + dLenArr.size)
            // hLen hLenArr
            val hLen = messageHeadArr.size
            val hLenArr = ByteOrderUtils.intToByteArray2(hLen)
            LogUtil.e(TAG, "hLenArr.size=" + hLenArr.size)
            os.write(dLenArr)
            os.write(hLenArr)
            os.write(messageHeadArr)
            if (messageDataArr != null) {
                os.write(messageDataArr)
                LogUtil.e(TAG, "output.write data size>0")
            }
            val outputArr = os.toByteArray()
            LogUtil.e(TAG, "outputArr=" + outputArr.size)
            val result = controlSocket?.send(outputArr.toByteString(0, outputArr.size)) ?: false
            LogUtil.e(TAG, "send result--->result=$result")
            return result
        }
    }

    /**
     * 连接控制服务
     * @param connectParam 连接控制服务的参数
     */
    fun connect(connectParam: ConnectControlParam) {
        recordDebugLog(this, "initControlService", "connect control server")
        LogUtil.d(TAG, "control connect -------------")
        // Posted so onConnecting reaches the listener on the main thread even when connect is
        // called from another thread.
        mHandle.post {
            onConnectListener?.onConnecting()
        }
        val connectMsg = MessageProto.AppConnectMessage.newBuilder()
            .setDevId(connectParam.devId)
            .setTerminalType(connectParam.terminalType)
            .setUserToken(connectParam.userToken)
            .setUserUid(connectParam.userUid)
            .build()
        val connectArr = connectMsg.toByteArray()
        // The send result is ignored. Success is known only when decoderData receives
        // MT_APP_CONNECT_RESPONSE.
        sendData(msgId, MessageProto.MessageType.MT_APP_CONNECT_REQUEST, null, connectArr)
        // Cleared after sending, so failures from this point on are reported to the listener
        // again.
        isManualClose = false
    }


    /**
     * 控制服务是否已经连接成功并和设备成功通上信
     */
    fun getConnectState(): Boolean {
        // Both conditions are needed: controlSocket is nulled on close or failure, while
        // isServiceConnect flips only on the server's reply.
        return controlSocket != null && isServiceConnect
    }

    /**
     * 设备是否在线
     */
    private fun getDeviceOnlineState(): Boolean {
        return isDeviceOnline
    }

    /**
     * 断开控制服务的连接
     */
    fun disconnect() {
        recordDebugLog(this, "initControlService", "disconnect control server")
        // Set before close, so a failure raised by this shutdown is not reported as an error.
        isManualClose = true
        controlSocket?.close(4000, "close control")
        // Nulled right away, so onClosing for this socket no longer matches controlSocket and does
        // not call connectError.
        controlSocket = null
        isServiceConnect = false
    }

    /**
     * Resets link state after onClosing of the current socket or after an unexpected failure;
     * isDeviceOnline is left unchanged.
     */
    private fun connectError() {
        controlSocket = null
        isServiceConnect = false
    }

    /** ===========================================================
     *  ↓
     *  ↓
     *  ↓
     *  ControlService 控制操作指令集
     *  ↓
     *  ↓
     *  ↓
     *  =============================================================
     *  */

    fun isExecuteOrderToast(): Boolean {
        if (!getConnectState()) {
            ToastUtil.show(context, "设备连接丢失")
            return false
        }

        if (!getDeviceOnlineState()) {
            ToastUtil.show(context, "设备离线")
            return false
        }
        return true
    }

    /**
     * Checks only the service link, not whether the device is online.
     */
    fun isConnectOfficeToast(): Boolean {
        if (!getConnectState()) {
            ToastUtil.show(context, "设备连接丢失")
            return false
        }
        return true
    }


    /**
     * Same checks as isExecuteOrderToast without toasts, for background calls such as the
     * clipboard commands sent after connecting.
     */
    fun isExecuteOrder(): Boolean {
        if (!getConnectState()) return false
        if (!getDeviceOnlineState()) return false
        return true
    }

    /*设置画质*/
    fun settingClarity(value: Int) {
        // The reply arrives as CMD_CLARITY and is passed to onSetClarity.
        if (!isExecuteOrderToast()) return

        val tempSendData = MessageProto.CommandClarityMessage.newBuilder()
            .setClarity(value)
            .build()
        val sendData = tempSendData.toByteArray()
        sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_CLARITY, sendData)
    }

    /*清理后台*/
    fun cleanDeviceBackground() {
        if (!isExecuteOrderToast()) return
        sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_CLEAN, null)
    }

    /*安装APP*/
    fun installApk(apkList: MutableList<UserFileResult>) {
        if (!isExecuteOrderToast()) return

        // Sends one CMD_INSTALL frame per file, so the listener gets one onInstallApk per reply,
        // not one for the whole list.
        apkList.forEach {
            val tempSendData = MessageProto.CommandInstallMessage.newBuilder()
                .setHref(it.downloadUrl.innerNetwork ?: it.downloadUrl.domainNetwork ?: it.downloadUrl.publicNetwork)
                .setMd5(it.fileMD5)
                .setPackageName(it.packageName)
                .setName(it.fileName)
                .setSize(it.fileSize.toInt())
                .build()
            val sendData = tempSendData.toByteArray()
            sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_INSTALL, sendData)
        }
    }

    /*上传文件*/
    fun pushFile(fileList: MutableList<UserFileResult>) {
        if (!isExecuteOrderToast()) return

        // Each file is sent as its own CMD_PUSH_FILE frame; each reply arrives separately through
        // onPushFile with its extMsg.
        fileList.forEach {
            LogUtil.e("pushFile", "it=$it")
            val tempSendData =
                MessageProto.CommandPushFileMessage.newBuilder()
                    .setHref(it.downloadUrl.innerNetwork ?: it.downloadUrl.domainNetwork ?: it.downloadUrl.publicNetwork)
                    .setMd5(it.fileMD5)
                    .setName(it.fileName)
                    .setSize(it.fileSize.toInt())
                    .build()
            val sendData = tempSendData.toByteArray()
            sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_PUSH_FILE, sendData)
        }
    }

    /*获取设备截图*/
    fun getDeviceScreenshot() {
        LogUtil.e("getDeviceScreenshot", "getDeviceScreenshot sendData sendData sendData")
        // Sent without the connection or online checks. If controlSocket is null, sendData returns
        // false and no callback follows.
        sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_SCREENSHOT, null)
    }

    /*打开剪切板*/
    fun openClipboard() {
        if (!isExecuteOrder()) return
        // Silent guard, because decoderData calls closeClipboard on its own right after a
        // successful connect.
        sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_PASTE_START, null)
    }

    /*关闭剪切板*/
    fun closeClipboard() {
        if (!isExecuteOrder()) return
        sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_PASTE_END, null)
    }

    /*使用剪切板*/
    fun useClipboard(paste: String): Boolean {
        // Returns false when the guard fails; otherwise it returns whether the frame was queued,
        // not whether the device applied the text.
        if (!isExecuteOrderToast()) return false
        paste.let {
            val tempSendData =
                MessageProto.CommandPasteMessage.newBuilder()
                    .setText(it)
                    .build()
            val sendData = tempSendData.toByteArray()
            return sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_PASTE, sendData)
        }
    }

    /*复制事件*/
    fun sendCopyEvent(paste: String) {
        if (!isExecuteOrderToast()) return
        // The CMD_COPY frame carries no body.
        sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_COPY, null)
    }

    /**
     * 重启设备
     */
    fun restartDevice(): Boolean {
        // Sent without the state guards. A queued reboot marks the device offline, so guarded
        // commands refuse until MT_DEV_STATE or a new connect response reports it online.
        val result = sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_REBOOT, null)
        if (result) {
            isDeviceOnline = false
            LogUtil.e(TAG, "restartDevice isDeviceOnline=$isDeviceOnline")
        }
        return result
    }

    fun resetDevice(): Boolean {
        // Same flow as restartDevice, with CMD_RESET and its reply routed to onDeviceReset.
        val result = sendData(msgId, MessageProto.MessageType.MT_APP_COMMAND, MessageProto.SubMessageType.CMD_RESET, null)
        if (result) {
            isDeviceOnline = false
            LogUtil.e(TAG, "resetDevice isDeviceOnline=$isDeviceOnline")
        }
        return result
    }

    /** ===========================================================
     *  ↓
     *  ↓
     *  ↓
     *  ControlService 控制操作指令集
     *  结束
     *  ↓
     *  ↓
     *  ↓
     *  =============================================================
     *  */

    override fun onOpen(webSocket: WebSocket, response: Response) {
        recordDebugLog(this, "initControlService", "control server open success")
        LogUtil.e(TAG, "on control")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.e(TAG, "onMessage text $text")
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Every binary frame from the server is handled here, on OkHttp's thread.
        decoderData(bytes.toByteArray())
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initControlService", "control server onClosing-->" +
                "(code:$code" +
                "--reason:$reason" +
                ")")
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
        // State is cleared only when the closing socket is the current one. A socket already
        // replaced or disconnected leaves the new state alone.
        if (webSocket == controlSocket) connectError()
        closingSocket = webSocket
        mHandle.post {
            onConnectListener?.onClose(code, reason)
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initControlService", "control server onClosed-->" +
                "(code:$code" +
                "--reason:$reason" +
                ")")
        LogUtil.e(TAG, "onClosed code:$code reason:$reason")
        // A socket that already went through onClosing has had onClose posted, so this skips a
        // second notification. onClose is posted here only when onClosing was not seen for this
        // socket.
        if (closingSocket === webSocket) return
        mHandle.post {
            onConnectListener?.onClose(code, reason)
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.e(TAG, "onFailure:${t.toString()}")
        // After disconnect, a failure caused by tearing down the socket is ignored entirely.
        if (!isManualClose) {
            recordErrorLog(this, "initControlService", "control server onFailure-->" +
                    "(Throwable:${t.toString()}" +
                    ")")
            LogUtil.e(TAG, "!isManualClose")
            val isNetOK = NetworkUtils.isConnected()
            if (isNetOK) {
                LogUtil.e(TAG, "isConnected")
            }
            connectError()
            // Computed after connectError, but it depends only on t and the current network state.
            val errorCode = getWebSocketFailCode(t)

            ExceptionUploadUtil.INSTANCE.uploadException(device?.did,
                errorCode,
                System.currentTimeMillis(),
                TAG,
                t.toString())
            mHandle.post {
                onConnectListener?.onConnectFail(errorCode)
            }
        }
    }

    /*解析帧：4字节总长度 + 4字节消息头长度 + 消息头 + 消息体*/
    private fun decoderData(data: ByteArray) {
        try {
            val dLen = ByteOrderUtils.byteArrayToInt2(ByteUtil.subByteArray(data, 0, 4))
            val hLen = ByteOrderUtils.byteArrayToInt2(ByteUtil.subByteArray(data, 4, 8))
            val messageHead = MessageProto.MessageHeader.parseFrom(
                ByteUtil.subByteArray(data, 8, 8 + hLen)
            )
            LogUtil.e(TAG, "bytes.size=${data.size}--->dLen=$dLen--->hLen=$hLen--->messageHead=$messageHead")

            /**App连接控制服务的返回*/
            if (messageHead.type == MessageProto.MessageType.MT_APP_CONNECT_RESPONSE) {
                val messageData = MessageProto.AppConnectResponse.parseFrom(
                    ByteUtil.subByteArray(data, 8 + hLen, data.size)
                )

                // State changes happen inside the post, so isServiceConnect and isDeviceOnline are
                // set on the main thread just before the listener hears about them.
                mHandle.post {
                    isDeviceOnline = messageData.devOnline
                    LogUtil.e("getDeviceScreenshot", "MT_APP_CONNECT_RESPONSE--->isDeviceOnline=$isDeviceOnline")
                    // Code 1 is the only success value. Any other code is passed unchanged to
                    // onConnectComplete and uploaded with the server's msg.
                    if (messageData.code == 1) {
                        isServiceConnect = true
                        onConnectListener?.onConnectComplete(true, messageData.code)
                        onConnectListener?.onDeviceOnline(isDeviceOnline)

                        // Runs after both flags are set, so the silent guard passes only when the
                        // device was reported online.
                        closeClipboard()
                    } else {
                        isServiceConnect = false
                        onConnectListener?.onConnectComplete(false, messageData.code)

                        ExceptionUploadUtil.INSTANCE.uploadException(device?.did,
                            messageData.code,
                            System.currentTimeMillis(),
                            TAG,
                            messageData.msg)
                    }
                    // Uploaded whenever the reply says offline, whether or not the connection
                    // itself succeeded.
                    if (!isDeviceOnline) {
                        ExceptionUploadUtil.INSTANCE.uploadException(device?.did,
                            DEVICE_OFFLINE,
                            System.currentTimeMillis(),
                            TAG,
                            "MT_APP_CONNECT_RESPONSE")
                    }
                }
                /**指令返回的信息控制结果*/
            } else if (messageHead.type == MessageProto.MessageType.MT_APP_COMMAND_RESULT) {
                val msgData = ByteUtil.subByteArray(data, 8 + hLen, data.size)
                val messageData = MessageProto.CommandResultMessage.parseFrom(msgData)
                if (!messageData.success) {
                    LogUtil.e(
                        "getDeviceScreenshot", "msgData.size=${msgData.size}--->" +
                                "messageData=${messageData}" +
                                "--->messageData.errorMsg=${messageData.errorMsg}" +
                                "-->messageData.rtData=${messageData.rtData.toByteArray().toString(Charsets.UTF_8)}" +
                                "-->messageHead.subType=${messageHead.subType}"
                    )
                }
                // Updated before any listener is posted, so a command that failed because the
                // device was offline already blocks the next guarded command.
                isCommandResultStatus(messageData)
                when (messageHead.subType) {
                    MessageProto.SubMessageType.CMD_CLARITY -> {
                        mHandle.post {
                            if (messageData.success) {
                                onConnectListener?.onSetClarity(true)
                            } else {
                                onConnectListener?.onSetClarity(false)
                            }
                        }
                    }
                    MessageProto.SubMessageType.CMD_CLEAN -> {
                        mHandle.post {
                            if (messageData.success) {
                                onConnectListener?.onCleanBackground(true)
                            } else {
                                onConnectListener?.onCleanBackground(false)
                            }
                        }
                    }
                    MessageProto.SubMessageType.CMD_INSTALL -> {
                        LogUtil.e(TAG, "CMD_INSTALL  -->" +
                                messageData.rtData +
                                "--->" + messageData.errorMsg +
                                "--->messageData.success=" + messageData.success)
                        mHandle.post {
                            if (messageData.success) {
                                // The first argument is true on both paths; only the second
                                // reflects the device's result.
                                onConnectListener?.onInstallApk(true, true, messageData.extMsg)
                            } else {
                                onConnectListener?.onInstallApk(true, false, messageData.extMsg)
                            }
                        }
                    }
                    MessageProto.SubMessageType.CMD_PUSH_FILE -> {
                        mHandle.post {
                            if (messageData.success) {
                                onConnectListener?.onPushFile(true, messageData.extMsg)
                            } else {
                                onConnectListener?.onPushFile(false, messageData.extMsg)
                            }
                        }
                    }
                    MessageProto.SubMessageType.CMD_SCREENSHOT -> {
                        LogUtil.e("getDeviceScreenshot", "CMD_SCREENSHOT  -->" +
                                messageData.rtData.toString() +
                                "--->" + messageData.errorMsg +
                                "--->messageData.success=" + messageData.success)
                        mHandle.post {
                            if (messageData.success) {
                                // On success the image bytes come from rtData and the message is
                                // null; on failure the bytes are null and errorMsg is passed.
                                onConnectListener?.onGetDeviceScreenShot(messageData.rtData.toByteArray(), null)
                            } else {
                                onConnectListener?.onGetDeviceScreenShot(null, messageData.errorMsg)
                            }
                        }
                    }
                    MessageProto.SubMessageType.CMD_REBOOT -> {
                        mHandle.post {
                            if (messageData.success) {
                                onConnectListener?.onDeviceReboot(true)
                            } else {
                                onConnectListener?.onDeviceReboot(false)
                            }
                        }
                    }
                    MessageProto.SubMessageType.CMD_RESET -> {
                        mHandle.post {
                            if (messageData.success) {
                                onConnectListener?.onDeviceReset(true)
                            } else {
                                onConnectListener?.onDeviceReset(false)
                            }
                        }
                    }
                    else -> {

                    }
                }
                /**设备状态主动变更*/
            } else if (messageHead.type == MessageProto.MessageType.MT_DEV_STATE) {
                // A pushed state change that is not a reply to any command.
                val msgData = ByteUtil.subByteArray(data, 8 + hLen, data.size)
                val messageData = MessageProto.DevStateMessage.parseFrom(msgData)
                LogUtil.e(TAG, "msgData.size=${msgData.size}--->" +
                        "messageData=${messageData}")
                // Set on the OkHttp thread, unlike the connect response, which sets the flag
                // inside the post.
                isDeviceOnline = messageData.online
                LogUtil.e(TAG, "MT_DEV_STATE--->isDeviceOnline=$isDeviceOnline")

                mHandle.post {
                    onConnectListener?.onDeviceOnline(isDeviceOnline)
                }
                if (!isDeviceOnline) {
                    ExceptionUploadUtil.INSTANCE.uploadException(device?.did,
                        DEVICE_OFFLINE,
                        System.currentTimeMillis(),
                        TAG,
                        "MT_DEV_STATE")
                }
            }
        } catch (e: InvalidProtocolBufferException) {
            e.printStackTrace()
            LogUtil.e(TAG, "InvalidProtocolBufferException-->e=$e")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "Exception-->e=$e")
        }
    }

    private fun isCommandResultStatus(result: MessageProto.CommandResultMessage) {
        // Only a failed result whose errorCode is DEVICE_OFFLINE changes state. Success never
        // marks the device online again.
        if (!result.success && result.errorCode == DEVICE_OFFLINE) isDeviceOnline = false
    }

    /**
     * Passing null stops all callbacks, because every call site uses a null-safe call.
     */
    fun setOnConnectListener(onConnectListener: OnConnectListener?) {
        this.onConnectListener = onConnectListener
    }
}
