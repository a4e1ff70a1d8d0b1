/*
 * Streams remote screen frames over a WebSocket and paints them onto a SurfaceHolder.
 * configServerInfo opens the socket with this object as its listener, and connect sends a framed
 * connect request. decoderData splits each incoming binary frame into a length prefix, a protobuf
 * header and a payload. Video payloads pass through a bounded queue to a background thread started
 * by startDisplay, which decodes and draws them, and disconnect stops both the socket and that
 * thread. Listener callbacks are posted to the main looper, while socket and drawing work stay off
 * it.
 */
package com.renterix.app.https.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.https.param.ConnectControlParam
import com.renterix.app.proto.MessageProto
import com.renterix.app.util.ByteOrderUtils
import com.renterix.app.util.ByteUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NetworkUtils
import com.renterix.app.util.recordDebugLog
import com.renterix.app.util.recordErrorLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString

class ScreenService(private val context: Context) : WebSocketListener() {
    companion object {
        private const val TAG = "ScreenService"
    }

    private var videoSocket: WebSocket? = null
    private var onConnectListener: OnConnectListener? = null
    /**
     * Set by disconnect before closing so onFailure can tell a deliberate close from a dropped
     * link; connect clears it again.
     */
    private var isManualClose = false
    private val mHandle = Handler(Looper.getMainLooper())
    /**
     * Counts video payloads since the last startDisplay; only the step to 1 fires onFirstScreen.
     */
    private var screenNumber = 0
    private var holder: SurfaceHolder? = null
    private var displayThread: Thread? = null
    /**
     * Remembers the socket that reported onClosing, so onClosed for that same socket does not fire
     * onClose a second time.
     */
    private var closingSocket: WebSocket? = null

    /**
     * Volatile because it is written by callers of startDisplay and disconnect and read in the
     * display thread's loop.
     */
    @Volatile
    private var isDisplay = false
    private val screenSize = 10
    /**
     * Bounded buffer between the socket callback thread (producer) and the display thread
     * (consumer).
     */
    private val screen_data_Queue = LinkedBlockingQueue<ByteArray>(screenSize)

    private val client: OkHttpClient = OkHttpClient().newBuilder()
        .retryOnConnectionFailure(true)
        .addNetworkInterceptor(ReadCookieIntercept(context))
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun configServerInfo(host: String, port: Int) {
        val recordLabel = "initScreenService"
        recordDebugLog(this, recordLabel, "init screen server")

        // The http form is sent only as the Origin header of the upgrade request.
        val wsUrl = "ws://$host:$port/ws"
        val httpUrl = "http://$host:$port"

        LogUtil.e(TAG, "wsUrl=$wsUrl--->httpUrl=$httpUrl")
        val request: Request = Request.Builder()
            .addHeader("Origin", httpUrl)
            .url(wsUrl)
            .build()
        // OkHttp connects asynchronously, and onOpen or onFailure arrives later on its own thread.
        videoSocket = client.newWebSocket(request, this)
    }

    /**
     * The queue is not cleared here, so frames buffered before this call are drawn first.
     */
    fun startDisplay(surfaceHolder: SurfaceHolder) {
        screenNumber = 0
        isDisplay = true
        holder = surfaceHolder

        displayScreen()
    }

    private fun displayScreen() {
        displayThread = thread {
            while (isDisplay) {
                try{
                    // take blocks until a frame arrives; when disconnect interrupts the thread,
                    // the InterruptedException lands in the catch below and the loop then sees
                    // isDisplay false and ends.
                    val screenData = screen_data_Queue.take()
                    if (screenData != null && holder != null) {
                        val bitmap: Bitmap? = BitmapFactory.decodeStream(
                            ByteArrayInputStream(screenData)
                        )
                        // lockCanvas returns null when the surface is not ready, and the frame is
                        // then dropped.
                        val canvas = holder!!.lockCanvas()
                        if (canvas != null) {
                            try {
                                if (bitmap != null) {
                                    // The destination Rect covers the whole canvas, so the frame
                                    // is stretched to the surface size whatever its own aspect
                                    // ratio.
                                    canvas.drawBitmap(
                                        bitmap, null, Rect(
                                            0, 0,
                                            canvas.width, canvas.height
                                        ), null
                                    )
                                }
                            } finally {
                                // Posting in finally releases the surface lock even if drawing
                                // throws; otherwise later lockCanvas calls would fail.
                                holder!!.unlockCanvasAndPost(canvas)
                            }
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Writes the total length (header plus payload, not counting the length fields), the header
     * length, the serialized header and then the payload. Example: a 6-byte header with a 20-byte
     * payload writes 26, then 6; with 4-byte length fields, as decoderData reads them, the frame
     * is 34 bytes.
     */
    private fun sendData(msgId: Int, msgType: MessageProto.MessageType, messageDataArr: ByteArray) {
        val messageHeadArr = MessageProto.MessageHeader.newBuilder()
            .setMsgId(msgId)
            .setVersion(1)
            .setType(msgType)
            .build().toByteArray()
        LogUtil.e(TAG, "messageHeadArr.size=${messageHeadArr.size}")

        val byteArray = ByteArrayOutputStream().use { outputStream ->
            val messageDataLen = messageDataArr.size

            LogUtil.e(TAG, "messageDataArr.size=${messageDataLen}")


            val dLenArr = ByteOrderUtils.intToByteArray2(messageHeadArr.size + messageDataLen)

            LogUtil.e(TAG, "dLenArr.size=${dLenArr.size}")

            val hLenArr = ByteOrderUtils.intToByteArray2(messageHeadArr.size)

            LogUtil.e(TAG, "hLenArr.size=${hLenArr.size}")


            outputStream.write(dLenArr)
            outputStream.write(hLenArr)
            outputStream.write(messageHeadArr)
            outputStream.write(messageDataArr)
            outputStream.toByteArray()
        }
        LogUtil.e(TAG, "outputArr=${byteArray.size}")
        videoSocket?.send(byteArray.toByteString(0, byteArray.size))
    }

    /**
     * The result arrives later through decoderData as onConnectComplete.
     */
    fun connect(connectParam: ConnectControlParam) {

        val recordLabel = "initScreenService"
        recordDebugLog(this, recordLabel, "connect screen server")
        LogUtil.d(TAG, "screen on -------------")

        mHandle.post { onConnectListener?.onConnecting() }

        val connectMessage = MessageProto.AppConnectMessage.newBuilder()
            .setDevId(connectParam.devId)
            .setTerminalType(connectParam.terminalType)
            .setUserToken(connectParam.userToken)
            .setUserUid(connectParam.userUid)
            .build().toByteArray()

        sendData(1, MessageProto.MessageType.MT_APP_CONNECT_REQUEST, connectMessage)


        // Cleared after sending, so failures from here on are reported through onFail.
        isManualClose = false
    }

    fun disconnect() {
        val recordLabel = "initScreenService"
        recordDebugLog(this, recordLabel, "disconnect screen server")
        isManualClose = true
        // 4000 lies in the 4000–4999 range that RFC 6455 leaves to applications.
        videoSocket?.close(4000, "close screen")
        isDisplay = false
        // Clearing isDisplay before interrupting makes the woken thread leave its loop instead of
        // blocking on take again.
        displayThread?.interrupt()
        displayThread = null
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        val recordLabel = "initScreenService"
        recordDebugLog(this, recordLabel, "screen server open success")

        LogUtil.e(TAG, "on video")

    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.e(TAG, "onMessage text $text")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        val recordLabel = "initScreenService"
        recordDebugLog(this, recordLabel, "screen server onClosing-->(code:$code--reason:$reason)")
        LogUtil.e(TAG, "onClosing code:$code reason:$reason")
        closingSocket = webSocket

        mHandle.post { onConnectListener?.onClose(code, reason) }

    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        val recordLabel = "initScreenService"
        recordDebugLog(this, recordLabel, "screen server onClosed-->(code:$code--reason:$reason)")

        LogUtil.e(TAG, "onClosed code:$code reason:$reason")
        // onClose was already posted from onClosing for this socket.
        if (closingSocket === webSocket) return

        mHandle.post { onConnectListener?.onClose(code, reason) }

    }

    /**
     * Failures after disconnect are only logged; otherwise onFail is posted to the main thread.
     * The network check affects only logging.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.e(TAG, "onFailure:${t}")
        if (!isManualClose) {
            val recordLabel = "initScreenService"
            recordErrorLog(
                this,
                recordLabel,
                "screen server onFailure-->(Throwable:${t})"
            )
            LogUtil.e(TAG, "!isManualClose")
            if (NetworkUtils.isConnected()) {
                LogUtil.e(TAG, "isConnected")
            }

            mHandle.post { onConnectListener?.onFail() }

        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        LogUtil.e(TAG, "bytes.size=${bytes.toByteArray().size}")
        decoderData(bytes.toByteArray())
    }


    /**
     * Slices at offsets 0 and 4 for the two lengths, takes the header from 8 to 8+hLen and treats
     * the rest as payload. For a 34-byte frame with hLen 6, the header is bytes 8–14 and the
     * payload 14–34. Other message types are only logged, and any parse or slicing exception drops
     * the frame.
     */
    private fun decoderData(bytes: ByteArray) {
        try {
            val dLenInt = ByteOrderUtils.byteArrayToInt2(ByteUtil.subByteArray(bytes, 0, 4))
            val hLenInt = ByteOrderUtils.byteArrayToInt2(ByteUtil.subByteArray(bytes, 4, 8))
            val messageHead = MessageProto.MessageHeader.parseFrom(
                ByteUtil.subByteArray(
                    bytes,
                    8,
                    8 + hLenInt
                )
            )
            if (messageHead.type == MessageProto.MessageType.MT_APP_CONNECT_RESPONSE) {
                val messageData = MessageProto.AppConnectResponse.parseFrom(
                    ByteUtil.subByteArray(
                        bytes,
                        8 + hLenInt, bytes.size
                    )
                )

                mHandle.post {
                    // Only code 1 counts as success; any other value reports false.
                    if (messageData.code == 1) onConnectListener?.onConnectComplete(true)
                    else onConnectListener?.onConnectComplete(false)
                }
            } else if (messageHead.type == MessageProto.MessageType.MT_VIDEO_SRC) {
                val messageDataArr = ByteUtil.subByteArray(
                    bytes,
                    8 + hLenInt, bytes.size
                )

                LogUtil.e(TAG, "msgDataArr.size=${messageDataArr.size}")

                screenNumber++
                if (screenNumber == 1) mHandle.post { onConnectListener?.onFirstScreen() }

                putFrameData(messageDataArr)
            }

            LogUtil.e(TAG, "bytes.size=${bytes.size}--->dLen=$dLenInt--->hLen=$hLenInt--->messageHead=$messageHead")
        }catch (e: Exception){
            e.printStackTrace()
            LogUtil.e(TAG, "Exception")
        }
    }

    /**
     * Drops the oldest frame when full, so the display lags by at most screenSize frames: with 10
     * queued, a new frame removes the head and the size stays 10.
     */
    private fun putFrameData(screenFrame: ByteArray) {
        if (screen_data_Queue.size >= screenSize) {
            screen_data_Queue.poll()
        }
        LogUtil.e("GXL_putData", "screenFrame=${screenFrame.size}")
        screen_data_Queue.offer(screenFrame)
    }

    fun setOnConnectListener(listener: OnConnectListener) {
        this.onConnectListener = listener
    }


    /**
     * Every callback has an empty default, so subclasses override only the events they need.
     */
    abstract class OnConnectListener {
        open fun onConnecting() {}

        open fun onConnectComplete(status: Boolean) {}

        open fun onFirstScreen() {}

        open fun onFail() {}

        open fun onClose(code: Int, reason: String) {}
    }

}
