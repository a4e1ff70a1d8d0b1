/*
 * Streams touch gestures, key presses and paste commands to a remote device over one OkHttp
 * WebSocket, which is opened in the constructor from devices.display.touchUrl. A caller must call
 * start() to send the bearer-token authorization and set isTouch. Touch methods do nothing while
 * isTouch is false, but key, paste and clean commands are sent regardless. Every outgoing frame is
 * a command word, a space and a JSON object; touch frames carry a seq from a counter that wraps at
 * 100. Each touch down, move or up is followed by a touchCommit, and point must be set before any
 * down or move event, since coordinates are scaled by it.
 */
package com.renterix.app.https.service

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import com.google.gson.Gson
import com.renterix.app.model.DebugResult
import com.renterix.app.model.DeviceInfoResult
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
 * touch module websocket communication service
 */
class TouchService(private val context: Context, private val devices: DeviceInfoResult) :
    WebSocketListener() {

    /**
     * Set by stop() and release(), cleared by start(); onFailure reports an exception only while
     * this is false.
     */
    private var isManualClose = false
    private var touchSocket: WebSocket? = null

    /**
     * Set when the socket is requested and sent with any connect-failure report from onFailure.
     */
    private var connectTime: Long = 0

    //获得屏幕宽高
    var point: Point? = null
    /**
     * Starts at -1 so the first getSeq() call returns 0.
     */
    private var seq = -1 // seq 种子值
    private var cycle = 100 //通过 cycle 设置 seq 的循环周期。目前为 100
    /**
     * Refreshed by gesture start/stop, key, paste and clean commands; getOperateInterval()
     * measures idle time from it.
     */
    private var operateTime = System.currentTimeMillis() //记录上次操作的时间
    var isTouch = false
    /**
     * Both fields are filled by sendGestureStart and read and cleared by sendGestureStop, so the
     * log shows the pair of frames and the gesture duration.
     */
    private var gestureStartTime = 0L
    private var gestureStartInfo:String? = null

    /**
     * real point transform virtual point
     * @property   realX Determine the X-axis position based on the portrait and landscape screens
     * @property   realY Determine the Y-axis position based on the portrait and landscape screens
     */
    private inner class RealPointer{
        var realX = 0f
        var realY = 0f
    }
    companion object {
        private const val TAG = "TouchService"
    }

    init {
        recordDebugLog(this, "initTouchService", "init touch server")
        // The client retries on connection failure and allows 15 seconds for connect and read; the
        // listener for the socket is this service.
        val okHttpClient = OkHttpClient().newBuilder()
            .retryOnConnectionFailure(true)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder()
            .url(devices.display.touchUrl)
            .build()
        touchSocket = okHttpClient.newWebSocket(request, this)
        connectTime = System.currentTimeMillis()
    }

    fun refreshOperateTime(){
        operateTime = System.currentTimeMillis()
    }

    fun getOperateInterval(): Long{
        // Integer division gives whole seconds, e.g. 2500 ms since the last operation returns 2.
        return (System.currentTimeMillis() - operateTime)/1000
    }

    fun start() {
        recordDebugLog(this, "initTouchService", "start touch server")
        isTouch = true
        isManualClose = false
        // Authorization goes first so the remote end accepts the following close-clipboard paste
        // command on the same socket.
        checkToken()
        closeClipboard()
    }

    /**
     * send bearer token to authorize the current link.
     */
    private fun checkToken() {
        val jsonObj = JSONObject()
        // The token comes from the "jwt_key" preference, with an empty string as default, and is
        // sent together with the device id as an "authorization" text frame.
        jsonObj.put("authorization",
            "Bearer " + SharedPreferencesUtil.getData(context, "jwt_key", ""))
        jsonObj.put("deviceId", devices.deviceId)
        touchSocket?.send("authorization $jsonObj")
    }

    fun stop() {
        recordDebugLog(this, "initTouchService", "stop touch server")
        closeClipboard()
        isTouch = false
        isManualClose = true
        // Code 4000 lies in the WebSocket range reserved for application use; isManualClose is set
        // first so a later onFailure is not reported.
        touchSocket?.close(4000, "close touch")
    }

    private fun closeClipboard() {
        val command = "close-clipboard-program"
        sendPasteEvent(command)
    }

    /**
     * @param x x position on the local screen
     * @param y y position on the local screen
     * @return RealPointer, the position relative to the screen size
     */
    private fun getRealPointer(x: Float, y: Float): RealPointer {
        val realPointer = RealPointer()
        // point!! throws if point has not been set, so every down and move event needs the screen
        // size assigned beforehand.
        val screenWidth = point!!.x //宽
        val screenHeight = point!!.y //高

        val orientation = context.resources.configuration.orientation
        var realX: Float = 0f
        var realY: Float = 0f
        // In landscape the axes are swapped and x is flipped; with point (1000, 500), x 250 and y
        // 100 give realX (500-100)/500 = 0.8 and realY 250/1000 = 0.25. Any other orientation
        // value leaves both at 0.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            realX = (screenHeight-y)/screenHeight
            realY = x/screenWidth
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the result is a plain fraction, e.g. x 540 on width 1080 gives 0.5.
            realX =  x/screenWidth
            realY =  y/screenHeight
        }

        realPointer.realX = realX
        realPointer.realY = realY
        LogUtil.e("touchlog", "点击了 $realX   x   $realY " + "原来：x $x y : $y pointX： $screenWidth pointY：$screenHeight")
        return realPointer
    }

    /**
     * Returns values 0 to 99 in turn: after 98 comes 99, then the increment reaches 100 and seq
     * resets to 0.
     */
    private fun getSeq(): Int {
        seq++
        if (seq >= cycle) {
            seq = 0
        }
        return seq
    }

    fun touchReset() {
        // Sends four frames with consecutive seq values: gestureStart, touchReset, touchCommit and
        // gestureStop, so the reset forms a complete gesture of its own.
        if (isTouch){
            sendGestureStart()

            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            touchSocket?.send("input.touchReset $jsonObj")
            LogUtil.e("TouchService", "touchReset----->input.touchReset $jsonObj")

            sendCommit()
            sendGestureStop()
        }


    }

    private fun sendCommit(){
        if (isTouch){
            val jsonObj = JSONObject()
            // The commit takes its own seq after the event frame it follows.
            jsonObj.put("seq", getSeq())
            touchSocket?.send("input.touchCommit $jsonObj")
            LogUtil.e("CheckTouch", "sendCommit----->input.touchCommit $jsonObj")
        }
    }

    /**
     * send gesture start signal
     */
    private fun sendGestureStart(){
        if (isTouch){
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            LogUtil.e("TouchService", "eventStart=$jsonObj")

            touchSocket?.send("input.gestureStart $jsonObj")
            LogUtil.e("CheckTouch", "sendGestureStart----->input.gestureStart $jsonObj")
            // Kept so sendGestureStop can log how long the gesture lasted.
            gestureStartTime = System.currentTimeMillis()
            gestureStartInfo = "input.gestureStart $jsonObj"
            operateTime = System.currentTimeMillis()
        }
    }

    //数据包类型 第一个触摸点按下（ACTION_DOWN）MotionEvent.ACTION_DOWN
    fun sendFirstDownEvent(x: Float, y: Float) {
        // Only the first contact going down opens a gesture; the matching sendGestureStop is not
        // sent by sendFirstUpEvent and must be called separately by the caller.
        if (isTouch){
            val realPointer = getRealPointer(x, y)
            sendGestureStart()
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            // Contact 0 is the first finger; pressure is always sent as 0.5.
            jsonObj.put("contact", 0)
            jsonObj.put("x", realPointer.realX)
            jsonObj.put("y", realPointer.realY)
            jsonObj.put("pressure", 0.5)
            touchSocket?.send("input.touchDown $jsonObj")
            LogUtil.e("CheckTouch", "sendFirstDownEvent----->input.touchDown $jsonObj")
            sendCommit()
        }

    }

    //数据包类型 第二个触摸点按下（ACTION_POINTER_DOWN）
    fun sendSecondDownEvent(x: Float, y: Float) {
        // Uses contact 1 and sends no gestureStart, so it relies on the gesture already opened by
        // sendFirstDownEvent.
        if (isTouch){
            val realPointer = getRealPointer(x, y)
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            jsonObj.put("contact", 1)
            jsonObj.put("x", realPointer.realX)
            jsonObj.put("y", realPointer.realY)
            jsonObj.put("pressure", 0.5)
            touchSocket?.send("input.touchDown $jsonObj")
            LogUtil.e("CheckTouch", "sendSecondDownEvent----->input.touchDown $jsonObj")
            sendCommit()
        }

    }

    //数据包类型 第一个触摸点滑动（面滑）
    fun sendFirstMoveEvent(x: Float, y: Float) {
        // Move frames have the same shape as down frames, with the command word touchMove instead
        // of touchDown.
        if (isTouch){
            val realPointer = getRealPointer(x, y)
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            jsonObj.put("contact", 0)
            jsonObj.put("x", realPointer.realX)
            jsonObj.put("y", realPointer.realY)
            jsonObj.put("pressure", 0.5)
            touchSocket?.send("input.touchMove $jsonObj")
            LogUtil.e("CheckTouch", "sendFirstMoveEvent----->input.touchMove $jsonObj")
            sendCommit()
        }

    }

    //数据包类型 第二个触摸点滑动（面滑）
    fun sendSecondMoveEvent(x: Float, y: Float) {
        if (isTouch){
            val realPointer = getRealPointer(x, y)
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            jsonObj.put("contact", 1)
            jsonObj.put("x", realPointer.realX)
            jsonObj.put("y", realPointer.realY)
            jsonObj.put("pressure", 0.5)

            touchSocket?.send("input.touchMove $jsonObj")
            LogUtil.e("CheckTouch", "sendSecondMoveEvent----->input.touchMove $jsonObj")
            sendCommit()
        }

    }

    //数据包类型 粘贴指令
    fun sendPasteEvent(paste: String) {
        // Not guarded by isTouch, so start() and stop() can send the close-clipboard command
        // through it whatever the touch state.
        val jsonObj = JSONObject()
        jsonObj.put("key", paste)
        touchSocket?.send("paste $jsonObj")
        operateTime = System.currentTimeMillis()
    }

    //数据包类型 返回指令
    fun sendBackEvent() {
        // Back, home and app switch all use the input.keyPress command and differ only in the key
        // value.
        val jsonObj = JSONObject()
        jsonObj.put("key", "back")
        touchSocket?.send("input.keyPress $jsonObj")
        operateTime = System.currentTimeMillis()
    }

    //数据包类型 home指令
    fun sendHomeEvent() {
        val jsonObj = JSONObject()
        jsonObj.put("key", "home")
        touchSocket?.send("input.keyPress $jsonObj")
        recordDebugLog(this, "initTouchService", "touch server input.keyPress $jsonObj")
        operateTime = System.currentTimeMillis()
    }

    //数据包类型 清理到后台指令
    fun sendCleanEvent() {
        val jsonObj = JSONObject()
        jsonObj.put("key", "clean")
        // Unlike the key presses, clean is sent under its own command word rather than
        // input.keyPress.
        touchSocket?.send("clean $jsonObj")
        recordDebugLog(this, "initTouchService", "touch server clean $jsonObj")
        operateTime = System.currentTimeMillis()
    }

    //数据包类型 切换任务指令
    fun sendTaskEvent() {
        val jsonObj = JSONObject()
        jsonObj.put("key", "app_switch")
        touchSocket?.send("input.keyPress $jsonObj")
        recordDebugLog(this, "initTouchService", "touch server input.keyPress $jsonObj")
        operateTime = System.currentTimeMillis()
    }

    //数据包类型 第一个触摸点松开（ACTION_UP）
    fun sendFirstUpEvent() {
        // Up frames carry only seq and contact, with no coordinates.
        if (isTouch){
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            jsonObj.put("contact", 0)
            touchSocket?.send("input.touchUp $jsonObj")
            LogUtil.e("CheckTouch", "sendFirstUpEvent----->input.touchUp $jsonObj")
            sendCommit()
        }

    }

    fun sendGestureStop(){
        // The seq, log and time bookkeeping all happen only while isTouch is true; stop() clears
        // isTouch, so a gesture still open at that point gets no gestureStop from here.
        if (isTouch){
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            touchSocket?.send("input.gestureStop $jsonObj")
            LogUtil.e("CheckTouch", "sendGestureStop----->input.gestureStop $jsonObj")
            recordDebugLog(this,"initTouchService","touch server gesture-->($gestureStartInfo--input.gestureStop $jsonObj)--time:${System.currentTimeMillis()-gestureStartTime}ms")
            gestureStartInfo =  null
            gestureStartTime = 0
            operateTime = System.currentTimeMillis()
        }
    }

    //数据包类型 第二个触摸点松开（ACTION_POINTER_UP）
    fun sendSecondUpEvent() {
        if (isTouch){
            val jsonObj = JSONObject()
            jsonObj.put("seq", getSeq())
            jsonObj.put("contact", 1)
            touchSocket?.send("input.touchUp $jsonObj")
            LogUtil.e("CheckTouch", "sendSecondUpEvent----->input.touchUp $jsonObj")
            sendCommit()
        }

    }

    /**
     * Unlike stop(), this cancels the socket without a close handshake and leaves isTouch
     * unchanged.
     */
    fun release() {
        recordDebugLog(this, "initTouchService", "release touch server")
        isManualClose = true
        touchSocket?.cancel()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        recordDebugLog(this, "initTouchService", "touch server open success")
        LogUtil.e("TouchService", "on touch")
    }

    private var debugListener: ((DebugResult) -> Unit)? = null

    fun setOnDebugListener(debug: (result: DebugResult) -> Unit) {
        debugListener = debug
    }
    /**
     * Any frame containing "DEBUG" has every occurrence of that word removed and the rest parsed
     * by Gson as a DebugResult for the registered listener; parse errors are caught and only
     * printed, and other text frames are only logged.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        LogUtil.e("TouchService", "onMessage text ----->$text")
        try {
            if (text.isNotEmpty() && text.contains("DEBUG")) {
                val string = text.replace("DEBUG", "")
                LogUtil.e(TAG, "json=$string")
                val debug = Gson().fromJson(string, DebugResult::class.java)
                LogUtil.e(TAG, "test=$debug")
                debugListener?.invoke(debug)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binary frames are only logged by size.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        LogUtil.e("TouchService", "bytes=${bytes.size}")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initTouchService", "touch server onClosing-->(code:$code--reason:$reason)")
        LogUtil.e("TouchService", "onClosing code:$code reason:$reason")
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        recordDebugLog(this, "initTouchService", "touch server onClosed-->(code:$code--reason:$reason)")
        LogUtil.e("TouchService", "onClosed code:$code reason:$reason")
    }

    /**
     * Failures after stop() or release() are ignored; otherwise the error is logged, and it is
     * reported with the device id and connectTime only when the network counts as connected, so a
     * plain loss of network is not reported as a device fault.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        LogUtil.e("TouchService", "onFailure:$t")
        if (!isManualClose) {
            recordErrorLog(this, "initTouchService", "touch server onFailure-->(Throwable:$t)")
            LogUtil.e("TouchService", "!isManualClose")
            if (NetworkUtils.isConnected()){
                LogUtil.e("TouchService", "isConnected")
                ExceptionAnalysisUtils.commitDeviceConnectException(context,devices.did,"touch",t.toString(), connectTime)
            }
        }
    }
}
