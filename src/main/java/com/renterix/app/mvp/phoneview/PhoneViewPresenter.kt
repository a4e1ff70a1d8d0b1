/*
 * Runs a remote phone-viewing session. A WebSocket signaling exchange yields a WebRTC address and
 * room, and the presenter then turns user input into JSON messages for the view's data channel.
 * The socket listener sends a handshake on connect, and analyticalData answers each server reply
 * with the next request until the start-remote-control reply hands addr and room to the view.
 * Touches, navigation keys, file uploads, APK installs and clipboard text are all serialized to
 * byte arrays and passed to mvpView.sendDataByText. Renderer FPS callbacks and WebRTC stats feed
 * the view's network indicator and a per-poll byte delta. startWebSocketConnect must run before
 * signaling replies arrive, and onBindView must run before getUserAllDevice so that its
 * subscription is tracked.
 */
package com.renterix.app.mvp.phoneview

import android.view.KeyEvent
import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFrame
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.BaseModel
import com.renterix.app.model.KeyModel
import com.renterix.app.model.TouchModel
import com.renterix.app.model.UserDevices
import com.renterix.app.model.UserDevicesListResult
import com.renterix.app.model.UserFile
import com.renterix.app.mvp.webrtc.WsData
import com.renterix.app.mvp.webrtc.WsListener
import com.renterix.app.mvp.webrtc.WsManager
import com.renterix.app.proto.MessageProto
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter
import com.timmy.mylibrary.TouchEventListener
import com.timmy.mylibrary.callback.MyRendererEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import org.webrtc.StatsReport

class PhoneViewPresenter() : BasePresenter<PhoneViewView>(), PhoneViewMvp.Presenter {

    /**
     * Set only by the first startWebSocketConnect call; releaseWsManager and onDestroy check
     * isInitialized because they can run before any connection exists.
     */
    private lateinit var wsManager: WsManager
    /**
     * Read by analyticalData for devId, so it must be set by startWebSocketConnect before the
     * handshake reply arrives, or lateinit access throws.
     */
    private lateinit var userDevices: UserDevices
    /**
     * Null until onBindView; if it is still null, getUserAllDevice's safe-call add skips tracking
     * and onDestroy cannot clear that request.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Holds the last cumulative bytesReceived of a non-audio ssrc report; bytesReceivedOnLine is
     * the difference from the previous poll, e.g. 12000 then 15500 gives 3500, and the first
     * poll's delta is the whole count because this starts at 0.
     */
    private var bytesReceived: Int = 0
    private var bytesReceivedOnLine: Int = 0

    /**
     * Routes socket events: outgoing text goes to wsManager, connect starts signaling, each text
     * reply is parsed into analyticalData, and disconnect is reported to the view.
     */
    private val wsListener = object : WsListener() {
        override fun sendText(json: String?) {
            super.sendText(json)
            // Null or empty payloads are dropped instead of being sent as empty frames.
            if (!json.isNullOrEmpty()) {
                wsManager.sendTextMessage(json)
            }
        }

        override fun onConnected(websocket: WebSocket?, headers: MutableMap<String, MutableList<String>>?) {
            super.onConnected(websocket, headers)
            // The handshake must go first, because its reply is what triggers the device request
            // in analyticalData.
            sendHandShake()
        }

        override fun onTextMessage(websocket: WebSocket?, text: String?) {
            super.onTextMessage(websocket, text)
            if (text != null) {
                // Text that is not a JSON object makes the JSONObject constructor throw here,
                // before analyticalData runs.
                analyticalData(JSONObject(text))
            }
        }

        override fun onDisconnected(
            websocket: WebSocket?,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?,
            closedByServer: Boolean
        ) {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
            mvpView.onDisconnected()
        }
    }

    private val myRendererEvents = object : MyRendererEvents() {
        override fun onFirstFrameRendered() {
            LogUtil.i("onFirstFrameRendered")
            mvpView.onFirstFrameRendered()
        }

        override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {

        }

        override fun onFpsCallback(
            elapsedTimeNs: Long,
            framesReceived: Int,
            framesDropped: Int,
            rendered: Int,
            renderFps: Float,
            averageRender: String,
            swapBufferTime: String
        ) {
            // Only the rendered-frame count reaches the view; the remaining FPS figures are
            // ignored.
            mvpView.setNetWorkState(rendered)
        }
    }

    /**
     * Each pointer event becomes a TouchModel wrapped in BaseModel type 21 and sent as JSON bytes.
     * Second-pointer events additionally set contact 1, while first-pointer events leave the
     * model's default contact.
     */
    private val surfaceViewRendererTouchListener = object : TouchEventListener() {
        override fun firstDown(x: Float, y: Float) {
            val touchModel = TouchModel()
            touchModel.setTouchType(MessageProto.TouchType.TOUCH_DOWN.number)
            touchModel.setSeq(0)
            // The view's getRealPointer converts the on-screen position, and only its realX and
            // realY go into the message.
            val realPointer = mvpView!!.getRealPointer(x, y)
            touchModel.setX(realPointer.realX, realPointer.realY)
            touchModel.setPressure(0.5f)
            touchModel.setMsgId(2)
            touchModel.setVersion(1)
            touchModel.setType(21)
            val touchBaseModel = BaseModel<Any>()
            touchBaseModel.setType(21)
            touchBaseModel.setData(touchModel)
            mvpView.sendDataByText(Gson().toJson(touchBaseModel).toByteArray(), true)
        }

        override fun secondDown(x: Float, y: Float) {
            val touchModel = TouchModel()
            touchModel.setTouchType(MessageProto.TouchType.TOUCH_DOWN.number)
            touchModel.setSeq(0)
            val realPointer = mvpView.getRealPointer(x, y)
            touchModel.setX(realPointer.realX, realPointer.realY)
            touchModel.setPressure(0.5f)
            touchModel.setMsgId(2)
            touchModel.setVersion(1)
            touchModel.setType(21)
            touchModel.setContact(1)
            val touchBaseModel = BaseModel<Any>()
            touchBaseModel.setType(21)
            touchBaseModel.setData(touchModel)
            mvpView.sendDataByText(Gson().toJson(touchBaseModel).toByteArray(), true)
        }

        override fun firstMove(x: Float, y: Float) {
            val touchModel = TouchModel()
            touchModel.setTouchType(MessageProto.TouchType.TOUCH_MOV.number)
            touchModel.setSeq(0)
            val realPointer = mvpView!!.getRealPointer(x, y)
            touchModel.setX(realPointer.realX, realPointer.realY)
            touchModel.setPressure(0f)
            touchModel.setMsgId(2)
            touchModel.setVersion(1)
            touchModel.setType(21)
            val touchBaseModel = BaseModel<Any>()
            touchBaseModel.setType(21)
            touchBaseModel.setData(touchModel)
            mvpView.sendDataByText(Gson().toJson(touchBaseModel).toByteArray(), true)
        }

        override fun secondMove(x: Float, y: Float) {
            val touchModel = TouchModel()
            touchModel.setTouchType(MessageProto.TouchType.TOUCH_MOV.number)
            touchModel.setSeq(0)
            val realPointer = mvpView!!.getRealPointer(x, y)
            touchModel.setX(realPointer.realX, realPointer.realY)
            touchModel.setPressure(0.5f)
            touchModel.setMsgId(2)
            touchModel.setVersion(1)
            touchModel.setType(21)
            touchModel.setContact(1)
            val touchBaseModel = BaseModel<Any>()
            touchBaseModel.setType(21)
            touchBaseModel.setData(touchModel)
            mvpView.sendDataByText(Gson().toJson(touchBaseModel).toByteArray(), true)
        }

        override fun firstUp() {
            val touchModel = TouchModel()
            touchModel.setTouchType(MessageProto.TouchType.TOUCH_UP.number)
            touchModel.setSeq(0)
            // Up events carry no position: coordinates (0, 0) with pressure 0.
            touchModel.setX(0f, 0f)
            touchModel.setPressure(0f)
            touchModel.setMsgId(2)
            touchModel.setVersion(1)
            touchModel.setType(21)
            val touchBaseModel = BaseModel<Any>()
            touchBaseModel.setType(21)
            touchBaseModel.setData(touchModel)
            mvpView.sendDataByText(Gson().toJson(touchBaseModel).toByteArray(), true)
        }

        override fun secondUp() {
            val touchModel = TouchModel()
            touchModel.setTouchType(MessageProto.TouchType.TOUCH_UP.number)
            touchModel.setSeq(0)
            touchModel.setX(0f, 0f)
            touchModel.setPressure(0f)
            touchModel.setMsgId(2)
            touchModel.setVersion(1)
            touchModel.setType(21)
            touchModel.setContact(1)
            val touchBaseModel = BaseModel<Any>()
            touchBaseModel.setType(21)
            touchBaseModel.setData(touchModel)
            mvpView.sendDataByText(Gson().toJson(touchBaseModel).toByteArray(), true)
        }

        override fun touchEnd() {

        }
    }


    /**
     * Only the first call builds and connects a WsManager. Later calls replace userDevices but
     * keep the existing socket, so a new lanAddr is not dialed.
     */
    override fun startWebSocketConnect(userDevices: UserDevices) {
        this.userDevices = userDevices
        if (!this::wsManager.isInitialized) {
            wsManager = WsManager.getWsManger()
                .setWsUrl("ws://" + userDevices.lanAddr + "/ws")
                .setWsListener(wsListener)
                .connect()
        }
    }

    private fun sendHandShake() {
        // Credentials come from the default MMKV store and are passed to WsData for the handshake
        // payload.
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        val account = MMKVUtils.defaultHolder().decodeString("user_account")
        val wsData: JSONObject = WsData.getHandShakeRequestData(account, token)
        wsManager.sendTextMessage(wsData.toString())
    }

    // Handshake, then device request, then remote control start; the last reply carries the WebRTC address and room.
    private fun analyticalData(jsonObject: JSONObject) {
        // Handshake replies always lead to the device request, but keep-alive starts only when
        // code is 0. Replies to the device request and to remote-control start proceed only on
        // code 0. Any other cmd is ignored. A non-Int code fails the cast.
        if (jsonObject.get(WsData.cmd) == WsData.handshake) {
            val body = jsonObject.get(WsData.body) as JSONObject
            if ((body.get(WsData.code) as Int) == 0) {
                wsListener.startKeepAlive()
            }
            val devData: JSONObject = WsData.getRequestDevData(userDevices.devId)
            wsManager.sendTextMessage(devData)
        } else if (jsonObject.get(WsData.cmd) == WsData.request_dev) {
            val body = jsonObject.get(WsData.body) as JSONObject
            if ((body.get(WsData.code) as Int) == 0) {
                wsManager.sendTextMessage(WsData.getStartRemoteControlResponseData())
            }
        } else if (jsonObject.get(WsData.cmd) == WsData.start_remote_control) {
            val body = jsonObject.get(WsData.body) as JSONObject
            if ((body.get(WsData.code) as Int) == 0) {
                val addr = body.get(WsData.addr) as String
                // The room arrives as a string and is converted with toLong, so a non-numeric room
                // throws NumberFormatException here.
                val room = body.get(WsData.room) as String
                mvpView.connectWebRTC(addr, room.toLong())
            }
        }
    }

    override fun getRendererEvents(): MyRendererEvents = myRendererEvents

    /**
     * Safe to call before any connection, because of the isInitialized guard.
     */
    override fun releaseWsManager() {
        if (this::wsManager.isInitialized) {
            wsManager.release()
        }
    }

    /**
     * Back, home and task-switch each send the Android keycode as a KeyModel in BaseModel type 22,
     * over the same data-channel path as touches.
     */
    override fun clickReturn() {
        val keyModel = KeyModel(KeyEvent.KEYCODE_BACK)
        val modelBaseModel = BaseModel<Any>()
        modelBaseModel.setType(22)
        modelBaseModel.setData(keyModel)
        mvpView.sendDataByText(Gson().toJson(modelBaseModel).toByteArray(), true)
    }

    override fun onHome() {
        val keyModel = KeyModel(KeyEvent.KEYCODE_HOME)
        val modelBaseModel = BaseModel<Any>()
        modelBaseModel.setType(22)
        modelBaseModel.setData(keyModel)
        mvpView.sendDataByText(Gson().toJson(modelBaseModel).toByteArray(), true)
    }

    override fun onTask() {
        val keyModel = KeyModel(KeyEvent.KEYCODE_APP_SWITCH)
        val modelBaseModel = BaseModel<Any>()
        modelBaseModel.setType(22)
        modelBaseModel.setData(keyModel)
        mvpView.sendDataByText(Gson().toJson(modelBaseModel).toByteArray(), true)
    }

    override fun getSurfaceViewRendererTouchListener(): TouchEventListener = surfaceViewRendererTouchListener

    /**
     * Only "rotation" commands are handled, and the body's rotationCode goes to the view. Other
     * cmd values are ignored, and a missing cmd or body throws JSONException.
     */
    override fun parseDataChannelMessage(message: String) {
        if (!message.isNullOrEmpty()) {
            val jsonObject = JSONObject(message)
            when (jsonObject.getString("cmd")) {
                "rotation" -> {
                    val rotation = jsonObject.getJSONObject("body").getInt("rotationCode")
                    if (rotation == 90) mvpView.changeScreenOrientation(rotation)
                    else mvpView.changeScreenOrientation(rotation)
                }
            }
        }
    }

    /**
     * Cast from the base presenter's view on every access, so each use reflects the currently
     * bound view.
     */
    private val mvpView: PhoneViewMvp.View
        get() = view as PhoneViewMvp.View

    private val mvpModel: PhoneViewMvp.Model
        get() = getModel(PhoneViewModel::class.java) as PhoneViewMvp.Model

    override fun installApk(userFile: UserFile) {
        mvpView.sendDataByText(WsData.getInstallApkData(userFile).toString().toByteArray(), true)
    }

    override fun uploadFile(userFile: UserFile) {
        // The name is the last path segment of the decoded URL, e.g. ".../files/My%20App.apk"
        // gives "My App.apk". A URL without '/' gives lastIndex -1, so the whole string is used.
        val url = EncodeUtils.urlDecode(userFile.url)
        val lastIndex = url.lastIndexOf('/')
        val name = url.substring(lastIndex + 1)
        val uploadFile: JSONObject = WsData.getUploadFile(userFile, name)
        mvpView.sendDataByText(uploadFile.toString().toByteArray(), true)
    }

    override fun sendClipboardText(clipboardText: String) {
        val clipboardData: JSONObject = WsData.getClipboardText(clipboardText)
        mvpView.sendDataByText(clipboardData.toString().toByteArray(), true)
    }

    /**
     * Each report is serialized to JSON and filtered to type "ssrc" with a non-audio mediaType. If
     * one array holds several such reports, each updates the delta in turn and the last one is
     * kept.
     */
    override fun parseBytesReceived(array: Array<out StatsReport>?) {
        if (array == null) return
        for (statsReport in array) {
            val json: String = statsReport.toJson()
            if (json.isNotEmpty()) {
                val jsonObject = JSONObject(json)
                if (jsonObject.getString("type") == "ssrc") {
                    val value = jsonObject.getJSONObject("value")
                    if (value.getString("mediaType") != "audio") {
                        val bytesReceived = value.getInt("bytesReceived")
                        bytesReceivedOnLine = (bytesReceived - this.bytesReceived)
                        this.bytesReceived = (bytesReceived)
                    }
                }
            }
        }
    }

    /**
     * Returns the delta from the latest parseBytesReceived call and does not recompute it.
     */
    override fun getBytesReceivedOnLine(): Int = bytesReceivedOnLine

    /**
     * Fetches the device list over HTTP with the stored token and returns silently if no
     * HttpRequest or model is available. A nonzero result code or any error reports failure, and a
     * null list is passed on as an empty list.
     */
    override fun getUserAllDevice() {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        val httpRequest = HttpRequest.getInstance(UriConstants.HOST_BUKAYUN)
        if (httpRequest == null) return
        val model = getModel(PhoneViewModel::class.java)
        if (model == null) return
        model.requestUserDevicesList(httpRequest, token)?.subscribe(Consumer<BaseDataCloudPhone<UserDevicesListResult>> { result ->
            LogUtil.i("result:  " + result.data?.list?.size)
            if (result.code != 0) {
                mvpView.getUserDevicesListFailed()
            } else {
                mvpView.getUserDevicesListSuccess(result.data?.list ?: ArrayList())
            }
        }, Consumer<Throwable> { e ->
            e.printStackTrace()
            mvpView.getUserDevicesListFailed()
        })?.apply {
            // Tracked so onDestroy can dispose it; if onBindView has not run, nothing is added.
            this@PhoneViewPresenter.compositeDisposable?.add(this)
        }
    }


    override fun onBindView() {
        // A fresh container per binding, filled by getUserAllDevice and cleared in onDestroy.
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending device-list requests so their callbacks do not reach a
        // destroyed view.
        compositeDisposable?.clear()
        if (this::wsManager.isInitialized) {
            // Detaching the listener stops later socket events from reaching this presenter. The
            // socket itself is closed only by releaseWsManager.
            wsManager.setWsListener(null)
        }
    }
}
