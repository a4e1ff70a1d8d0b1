/*
 * Shows a remote phone's screen and sends touch, key and control commands to it. initView reads
 * the device from the launching intent and sets the orientation. It then creates a decoder and
 * three services (control, H.264 video and touch actions) and looks up their server addresses.
 * Control info comes from a shared cache or an HTTP request. Video and touch share one
 * connect-info request, made once the user's network type is known. The surface callbacks start
 * decoding into svScreenView and pass its size to the action service, a ping listener lowers
 * clarity and closes idle sessions, and finish tears everything down once.
 */
package com.renterix.app.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.renterix.app.R
import com.renterix.app.dialog.FeedbackDialog
import com.renterix.app.dialog.FileStoreFragmentDialog
import com.renterix.app.dialog.StickerRecordDialog
import com.renterix.app.dialog.SwitchClarityDialog
import com.renterix.app.dialog.SwitchDeviceDialog
import com.renterix.app.dialog.UploadDeviceScreenDialog
import com.renterix.app.fragment.DeviceListFragment
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.param.ConnectControlParam
import com.renterix.app.https.service.ActionService
import com.renterix.app.https.service.ControlService
import com.renterix.app.https.service.KitKatH264VideoService
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.DeviceConnectInfoResult
import com.renterix.app.model.DeviceControlServerInfoResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserNetWorkResult
import com.renterix.app.statistic.UMCustomEvents
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.CheckPingUtil
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.KitKatH264Decoder
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MediaRecordUtils
import com.renterix.app.util.NavigationBarUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.recordDebugLog
import com.renterix.app.util.recordErrorLog
import com.renterix.app.util.showToast
import com.renterix.app.view.OperateDeviceView2
import com.renterix.app.view.TouchSurfaceView
import kotlinx.android.synthetic.main.activity_phone_view.*
import java.io.Serializable
import java.util.HashMap

/**
 * The class itself is the touch-surface listener, long-click listener and surface-holder callback,
 * so svScreenView reports gestures and surface changes straight into the methods below.
 */
class KitKatPhoneViewActivity : BaseActivity(), TouchSurfaceView.EventListener,
    View.OnLongClickListener, SurfaceHolder.Callback {

    /**
     * The device on screen. It is null only when the intent carried none; getDeviceData has then
     * already called finish and initView stops early.
     */
    private var devices: DeviceInfoResult? = null

    /**
     * Both are rebuilt together by getDeviceConnectParam from the same jwt, user_uid and dev_id.
     * controlParam goes to the control server; avtParam goes to the video and touch servers and
     * also carries netType.
     */
    private lateinit var controlParam: ConnectControlParam
    private lateinit var avtParam: ConnectControlParam

    private lateinit var controlServer: ControlService
    private lateinit var h264VideoService: KitKatH264VideoService
    private lateinit var actionService: ActionService
    private lateinit var surfacePoint: Point

    /**
     * Set by the first finish call so the teardown block runs once, even though onStop calls
     * finish again after an explicit finish.
     */
    private var isRelease: Boolean = false
    /**
     * Set the first time judgePing finds a bad window, which lowers clarity once; later bad
     * windows only show a retry hint. Nothing in this class clears it.
     */
    private var isJudgeRed = false
    var isFirstIDR = false
    /**
     * 0 means the user's network has not been looked up yet. getNetWorkOperator then stores -1 or
     * a code from 1 to 3, so later device switches reuse the value without a new request.
     */
    private var netWorkOperator: Int = 0
    /**
     * Rotation in degrees taken from the device display; changeScreen treats 90 as landscape and
     * every other value as portrait.
     */
    private var phoneRotation: Int = 0
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; switchDevice uses it to restart
     * decoding on a surface that already exists.
     */
    private var surfaceHolder: SurfaceHolder? = null

    private var fileStoreDialog: FileStoreFragmentDialog? = null

    private var switchClarityDialog : SwitchClarityDialog? = null
    private var stickerRecordDialog: StickerRecordDialog? = null

    private var switchDeviceDialog: SwitchDeviceDialog? = null

    /**
     * Built on the first control-info request and reused; switchDevice sets it to null so the next
     * request builds a subscriber that captures the new device flag.
     */
    private var deviceControlInfoListener: HttpSimpleSubscriber<DeviceControlServerInfoResult>? = null
    private var controlConnectInfo: DeviceControlServerInfoResult? = null
    private var getDeviceConnectInfoListener: HttpSimpleSubscriber<DeviceConnectInfoResult>? = null

    private var h264Decoder: KitKatH264Decoder? = null

    private var feedbackDialog: FeedbackDialog? = null
    private var uploadDeviceScreenDialog: UploadDeviceScreenDialog? = null

    private lateinit var jwt: String
    private var getNetWorkListener: HttpSimpleSubscriber<UserNetWorkResult>? = null
    /**
     * Cache key for control server info in DeviceListFragment's map, formatted from user_uid and
     * dev_id.
     */
    private var deviceOnlyFlag = ""
    /**
     * Clarity level last requested from the server, as a string; onSetClarity persists it only
     * when the server reports success.
     */
    private var clarityValue = "1"
    /**
     * Label view passed in by the menu's clarity callback; null until the user first opens clarity
     * selection, so label updates before that do nothing.
     */
    private var clarityBtn: TextView? = null

    private var enterTime: Long = 0

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private var exitTime: Long = 0

    private var mProjectionManager: MediaProjectionManager? = null

    private var mediaRecord: MediaRecordUtils? = null
    /**
     * Request code that matches the screen-capture permission result in onActivityResult with the
     * capture intent sent from showRecordDialog.
     */
    private val REQUEST_SCREEN_RECORD = 1000

    /**
     * Start of the current ping sampling window in milliseconds; 0 means no window is open and the
     * next sample opens one.
     */
    private var judgePingTiming : Long = 0
    private var allPing = 0
    private var redPing = 0

    /**
     * Bug id returned by the feedback upload; the screen-record listener updates the upload dialog
     * only while it is set.
     */
    var bugId : String? = null
    /**
     * Refreshes the device, its flag, its connect parameters and the device list from the new
     * intent. No service is reconnected in this method.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        getDeviceData(intent)
    }

    override fun initView() {
        // jwt must be read before getDeviceData, because getDeviceData calls
        // getDeviceConnectParam, which builds both connect params from it.
        jwt = SharedPreferencesUtil.getData(this, "jwt_key", "") as String
        // Keeps the display awake for the whole session; finish clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getDeviceData(intent)
        // With no device, getDeviceData has already shown a toast and called finish, so nothing is
        // created; closeAllServer later sees controlServer uninitialized and skips it.
        if (devices == null) return
        devices?.let {
            phoneRotation = it.display?.rotation ?: phoneRotation
        }
        // The order matters. The decoder must exist before the video service is built with it. The
        // services must exist before connect info arrives and before the ping listener in
        // initCircleMenu calls actionService. surfacePoint must exist before surfaceChanged.
        // initSurfaceView comes last so surface callbacks find every service ready.
        initScreen()
        initVideoDecoder()
        initControlServer()
        initH264VideoService()
        initActionService()
        initControlServerConnectInfo()
        initAVTServerConnectInfo()
        initPoint()
        initCircleMenu()
        initSurfaceView()
        enterTime = System.currentTimeMillis()
        configStatistic("enter", devices?.did, 0)
        devices?.did?.let { BehaviorAnalysisUtils.commitOpenDevice(this, it) }
    }

    /**
     * Sets the requested orientation from the device display rotation before any video arrives;
     * without display data the orientation is left unchanged.
     */
    private fun initScreen(){
        devices?.let {
            it.display?.let {display ->
                recordDebugLog(this, "initScreen", "rotation:${display.rotation}")
                changeScreen(display.rotation)
            }
        }
    }

    private fun initVideoDecoder(){
        h264Decoder = KitKatH264Decoder(applicationContext)
    }

    /**
     * Reused Point whose fields surfaceChanged overwrites on each size change before handing it to
     * the action service.
     */
    private fun initPoint() {
        surfacePoint = Point()
    }

    /**
     * 判断ping值是否存在网络波动信号（波动信号上报）
     * 一段时间内60%以上处于红色ping时调整清晰度
     */
    private fun judgePing(ping : Int, interval : Int){
        // Counts samples in a window of interval seconds. The first sample that arrives after the
        // window has expired evaluates it and is not counted itself. The counters are reset even
        // when devices is null or an exception is thrown before the reset, so each window is
        // judged on its own samples.
        try {
            if(judgePingTiming == 0L)
                judgePingTiming = System.currentTimeMillis()

            // With interval 40 the window is 40,000 ms, and a ping of 200 or more counts as red.
            if(System.currentTimeMillis() - judgePingTiming <= interval * 1000){
                allPing += 1
                if(ping >= 200)
                    redPing += 1
            }else{
                if(devices != null){
                    LogUtil.e("judgePing", "allPing=${allPing}-->redPing=${redPing}")

                    // Example: 10 samples with 6 red give 0.6, which meets the threshold; 5 red
                    // give 0.5, which does not.
                    val redRate = redPing.toFloat() / allPing
                    if(redRate >= 0.6f){//存在波动大于60%状态处于红色ping
                        if(!isJudgeRed){
                            isJudgeRed = true
                            // Level 3 is the lowest clarity label in updateClarity; the request
                            // goes through the control server like a user choice.
                            settingClarity(3)
                            val text = getString(R.string.network_bed_auto_hint_text)
                            showToast(this, text, Toast.LENGTH_LONG)
                            devices?.did?.let { did ->
                                ExceptionAnalysisUtils.commitNetPingException(this, did, interval, 0.6f)
                            }
                        }else{
                            val text = getString(R.string.network_bed_try_connect_hint_text)
                            showToast(this, text, Toast.LENGTH_LONG)
                        }
                    }
                }
                // Clearing the start time makes the next sample open a fresh window.
                judgePingTiming = 0
                allPing = 0
                redPing = 0
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Starts ping measurement in dotView and the shared ping checker, then wires dotView's menu to
     * dialogs and service calls. Each ping result also drives clarity checks and the idle timeout.
     */
    private fun initCircleMenu() {
        dotView.startPing()
        CheckPingUtil.INSTANCE.startCheck()
        // Runs on every ping result, so ping sampling, the clarity check and the idle check all
        // share the ping cadence.
        dotView.setObtainPingListener { ping, host ->
            CheckPingUtil.INSTANCE.isCheckPhonePing(ping, devices?.did, host)
            judgePing(ping, 40)
            LogUtil.e("initCircleMenu", "actionService.getOperateInterval()=${actionService.getOperateInterval()}")
            // Closes the session once the action service reports more than 300 since the last
            // operation; the log line treats that value as seconds. Menu actions below call
            // refreshOperateTime to restart that count.
            if(actionService.getOperateInterval() > 300){//长时间未操作关闭设备
                recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "long time(${actionService.getOperateInterval()} s) no operate device to close")
                showToast(this@KitKatPhoneViewActivity, getString(R.string.long_time_operate_hint))
                finish()
            }


        }
        // Menu handler. Actions that open dialogs or change settings refresh the operate time.
        dotView.setOnOperateDeviceListener(object : OperateDeviceView2.OnOperateDeviceListener() {
            override fun onClaritySelect(clarityName: TextView) {
                clarityBtn = clarityName
                showSwitchClarityDialog()
                actionService.refreshOperateTime()
            }

            override fun onFeedBack() {
                showBugDialog()
                actionService.refreshOperateTime()
            }

            override fun onDeviceClean() {
                controlServer.cleanDeviceBackground()
                actionService.refreshOperateTime()
            }

            override fun onAudioSwitch(isChecked: String) {
                showToast(this@KitKatPhoneViewActivity, "音频功能暂未开放")
                devices?.let { BehaviorAnalysisUtils.commitDropDownSetting(this@KitKatPhoneViewActivity, it.did, "audioSwitch", isChecked) }
                actionService.refreshOperateTime()
            }

            override fun onSwitchDevice() {
                showSwitchDeviceDialog()
                actionService.refreshOperateTime()
            }

            // Back, home and task keys go straight to the action service; these handlers do not
            // call refreshOperateTime here.
            override fun onReturn() {
                actionService.sendBackEvent()
            }

            override fun onHome() {
                actionService.sendHomeEvent()
            }

            override fun onTask() {
                actionService.sendTaskEvent()
            }

            override fun onStickerRecord() {
                showStickerRecordDialog()
                actionService.refreshOperateTime()
            }

            override fun onFileStore() {
                showFileStoreDialog()
                actionService.refreshOperateTime()
            }

            override fun onExitDevice() {
                finish()
            }
        })

        dotView.showDeviceOperate(false)
    }


    /**
     * The surface starts on top of other views with a translucent format; onWaitFirstIDR later
     * moves it off the top when the decoder is ready for its first key frame.
     */
    private fun initSurfaceView() {
        svScreenView.setZOrderOnTop(true)
        svScreenView.setZOrderMediaOverlay(true)
        svScreenView.setOnLongClickListener(this)
        svScreenView.setListener(this)
        svScreenView.holder.addCallback(this)
        svScreenView.holder.setFormat(PixelFormat.TRANSLUCENT)
        recordDebugLog(this@KitKatPhoneViewActivity, "initSurfaceView", "init surfaceView")
    }

    /**
     * Stores the rotation for later decoder starts and maps it to a requested orientation: 90
     * gives landscape, and 0, 180, 270 or any other value give portrait.
     */
    fun changeScreen(rotation : Int) {
        phoneRotation = rotation
        LogUtil.e("changeScreen", "resources.configuration.orientation=${resources.configuration.orientation}")
        requestedOrientation = if(rotation == 90){
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }else{
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Resets dotView's menu layout for the new orientation; the when only logs which orientation
     * arrived.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dotView.resetLayoutDeviceOperate()
        when(newConfig.orientation){
            Configuration.ORIENTATION_PORTRAIT ->{
                LogUtil.e("changeScreen", "---------------->0")
            }
            Configuration.ORIENTATION_LANDSCAPE ->{
                LogUtil.e("changeScreen", "---------------->90")
            }
        }
    }

    /**
     * Decoding starts only once a surface exists, using the rotation current at that moment.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {
        recordDebugLog(this@KitKatPhoneViewActivity, "initSurfaceView", "create surfaceView")
        LogUtil.e(TAG, "surfaceCreated.........")
        surfaceHolder = holder
        holder?.let {
            h264VideoService.startDecoder(phoneRotation, it)
        }
    }

    /**
     * Hands the surface size to the action service with its sides swapped. For example, a
     * 1080×1920 surface gives surfacePoint x = 1920 and y = 1080.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        recordDebugLog(this@KitKatPhoneViewActivity, "initSurfaceView", "change surfaceView-->(format:${format}--width:${width}--height:${height})" )
        LogUtil.e(TAG, "surfaceChanged $width  x $height")
        surfacePoint.x = height
        surfacePoint.y = width
        actionService.point = surfacePoint
    }

    /**
     * Only the holder reference is dropped here, so switchDevice will not try to start decoding on
     * a destroyed surface.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        recordDebugLog(this@KitKatPhoneViewActivity, "initSurfaceView", "destroy surfaceView")
        surfaceHolder = null
        LogUtil.e(TAG, "surfaceDestroyed.........")
    }

    /**
     * Single exit path for the session. Explicit finish calls, fatal connection errors, the idle
     * timeout and onStop all reach this method.
     */
    override fun finish() {
        super.finish()
        LogUtil.e(TAG, "finish.........")
        // Without the flag, the finish that onStop makes after an explicit finish would disconnect
        // the services and send the quit statistics a second time.
        if (!isRelease) {
            LogUtil.e(TAG, "release.........")
            isRelease = true
            closeAllServer()
            releaseDecoder()
            dotView.stopPing()
            draggable.recordCurrentPosition()
            // Duration in whole seconds by integer division; 95,400 ms since entry gives 95.
            configStatistic("quit", devices?.did, ((System.currentTimeMillis() - enterTime) / 1000).toInt())
            devices?.did?.let {
                BehaviorAnalysisUtils.commitCloseDevice(
                    this,
                    it,
                    (System.currentTimeMillis() - enterTime)/1000
                )
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // Surface.ROTATION_0 is 0, so the requested orientation goes back to portrait.
            changeScreen(Surface.ROTATION_0)
            stopMediaRecord()
            recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "exit cloud phone--------------------------------------------------->")
        }
    }

    /**
     * Tests only controlServer, because initView and switchDevice create the three services
     * together; it is uninitialized only when initView returned early without a device.
     */
    private fun closeAllServer() {
        if (!::controlServer.isInitialized) return
        controlServer.disconnect()
        h264VideoService.disconnect()
        actionService.disconnect()
    }

    private fun releaseDecoder() {
        if (h264Decoder != null) {
            h264Decoder!!.release()
        }
    }

    /**
     * Leaving the foreground ends the session: onStop calls finish, and the isRelease guard keeps
     * the teardown from repeating.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.e(TAG, "onStop.........")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e(TAG, "onDestroy.........")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_view
    }

    /**
     * Returning true consumes the long press on svScreenView, so it produces no default long-click
     * behaviour.
     */
    override fun onLongClick(v: View): Boolean {
        return true
    }

    fun printLog(logInfo: String) {
        LogUtil.e("guzoewen", logInfo)
    }

    /**
     * Each touch callback forwards coordinates or pointer state to the action service unchanged.
     * The first pointer going down also hides the navigation bar again, if the device has one.
     */
    override fun firstDown(x: Float, y: Float) {
        printLog("firstDown $x $y")
        actionService.sendFirstDownEvent(x, y)
        LogUtil.e("PhoneTouch", "firstDown")
        if(NavigationBarUtil.checkDeviceHasNavigationBar(this)){
            NavigationBarUtil.hideNavigationBar(window)
        }
    }

    override fun secondDown(x: Float, y: Float) {
        printLog("secondDown $x $y")
        actionService.sendSecondDownEvent(x, y)
        LogUtil.e("PhoneTouch", "secondDown")
    }

    override fun firstMove(x: Float, y: Float) {
        printLog("firstMove $x $y")
        actionService.sendFirstMoveEvent(x, y)
        LogUtil.e("PhoneTouch", "firstMove")
    }

    override fun secondMove(x: Float, y: Float) {
        printLog("secondMove $x $y")
        actionService.sendSecondMoveEvent(x, y)
        LogUtil.e("PhoneTouch", "secondMove")
    }

    override fun firstUp() {
        printLog("firstUp")
        actionService.sendFirstUpEvent()
        LogUtil.e("PhoneTouch", "firstUp")
    }

    override fun secondUp() {
        printLog("secondUp")
        actionService.sendSecondUpEvent()
        LogUtil.e("PhoneTouch", "secondUp")
    }

    /**
     * Marks the end of a whole gesture, sent separately from the per-pointer up events.
     */
    override fun touchEnd() {
        printLog("touchEnd")
        actionService.sendGestureStop()
        LogUtil.e("PhoneTouch", "touchEnd")
    }

    /**
     * Loads the device and optional device list from the intent, then derives the cache flag and
     * connect params. Both are needed before any service connects.
     */
    private fun getDeviceData(intent: Intent) {
        recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "enter cloud phone--------------------------------------------------->")
        recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "get network status-->(status:${ExceptionAnalysisUtils.getNetWork()})")
        // A missing extra yields null and goes to the failure branch; an extra of another type
        // would throw a ClassCastException instead.
        devices = intent.getSerializableExtra(KEY_DEVICE) as DeviceInfoResult?
        if (devices != null) {
            recordDebugLog(this@KitKatPhoneViewActivity, "getDeviceData", "get success-->(did:${devices?.did})")
            getDeviceOnlyFlag(devices!!)
            getDeviceConnectParam(devices!!)
        }else{
            recordErrorLog(this@KitKatPhoneViewActivity, "getDeviceData", "get fail")
            ToastUtil.show(this, getString(R.string.get_device_param_fail_hint_text))
            // finish does not return early here, so the device-list extra is still read
            // afterwards.
            finish()
        }
        val serializableExtra1 = intent.getSerializableExtra(KEY_DEVICE_LIST)
        if(serializableExtra1 != null){
            // Unchecked cast; the starter method puts in whatever list it was given.
            deviceList = serializableExtra1 as MutableList<DeviceInfoResult>
        }
    }

    private var deviceList: MutableList<DeviceInfoResult> = ArrayList()

    /**
     * Reconnects to another device without leaving the screen.
     */
    private fun switchDevice(selectDevice: DeviceInfoResult){
        devices = selectDevice
        getDeviceOnlyFlag(selectDevice)
        getDeviceConnectParam(selectDevice)

        // The flag and params are replaced before the old services close, so the new services and
        // requests below use the selected device.
        closeAllServer()
        svScreenView.visibility = View.GONE
        recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "user switch device get success-->(did:${devices?.did})------------------------------->")
        initControlServer()
        initH264VideoService()
        initActionService()
        // Clearing the subscriber forces getDeviceControlInfo to build one that captures the new
        // flag. A reply still arriving for the old device is cached under the old flag and does
        // not connect.
        deviceControlInfoListener = null
        initControlServerConnectInfo()
        initAVTServerConnectInfo()
        svScreenView.visibility = View.VISIBLE
        // surfaceCreated will not fire again for a surface that still exists, so decoding is
        // restarted here with the current rotation.
        surfaceHolder?.let { h264VideoService.startDecoder(phoneRotation, it) }
    }

    /**
     * Two separate objects, so setting netType on avtParam never changes controlParam.
     */
    private fun getDeviceConnectParam(result: DeviceInfoResult) {
        controlParam = ConnectControlParam(jwt, result.user_uid, result.dev_id)
        avtParam = ConnectControlParam(jwt, result.user_uid, result.dev_id)
    }

    private fun getDeviceOnlyFlag(result: DeviceInfoResult) {
        deviceOnlyFlag = String.format(getString(R.string.wd_device_only_flag), result.user_uid, result.dev_id)
    }

    /**
     * Builds the control service and maps its results to UI. A device-lock refusal ends the
     * session; clarity, clean, install and push results become toasts.
     */
    private fun initControlServer() {
        controlServer = ControlService(this, devices)
        controlServer.setOnConnectListener(object : ControlService.OnConnectListener(){
            override fun onConnectComplete(status: Boolean, code: Int) {
                super.onConnectComplete(status, code)
                // Only a failed connect with the lock code is handled; other failure codes fall
                // through to the base listener.
                if(!status && code == ControlService.DEVICE_LOCK){
                    if(!isFinishing){
                        loadBar.visibility = View.GONE
                        textHint.text = getString(R.string.wd_device_lock)
                        ToastUtil.show(this@KitKatPhoneViewActivity, getString(R.string.wd_device_lock))
                        finish()
                    }
                }
            }

            // clarityValue is persisted only on success, and updateClarity then shows the saved
            // level. Example: saved "1", the user picks index 2, the server fails, and the label
            // goes back to the standard-definition text.
            override fun onSetClarity(isSetSuccess: Boolean) {
                super.onSetClarity(isSetSuccess)
                if(isSetSuccess){
                    SharedPreferencesUtil.saveData(this@KitKatPhoneViewActivity, "clarity_type_value", clarityValue)
                    showToast(this@KitKatPhoneViewActivity, getString(R.string.wd_set_clarity_success))
                }else{
                    showToast(this@KitKatPhoneViewActivity, getString(R.string.wd_set_clarity_fail))
                }
                updateClarity()
            }

            override fun onCleanBackground(isSuccess: Boolean) {
                super.onCleanBackground(isSuccess)
                if(!isSuccess)
                    showToast(this@KitKatPhoneViewActivity, getString(R.string.wd_clean_fail))
            }

            override fun onInstallApk(isCommandSuccess: Boolean, isInstallSuccess: Boolean, apkInfo: String) {
                super.onInstallApk(isCommandSuccess, isInstallSuccess, apkInfo)
                if(isCommandSuccess){
                    if(isInstallSuccess){
                        showToast(this@KitKatPhoneViewActivity, String.format(getString(R.string.wd_install_apk_success), apkInfo))
                    }else{
                        showToast(this@KitKatPhoneViewActivity, String.format(getString(R.string.wd_install_apk_fail), apkInfo))
                    }
                }else{
                    showToast(this@KitKatPhoneViewActivity, getString(R.string.wd_command_execute_fail))
                }
            }

            override fun onPushFile(isSuccess: Boolean, fileInfo: String) {
                super.onPushFile(isSuccess, fileInfo)
                if(isSuccess){
                    showToast(this@KitKatPhoneViewActivity, String.format(getString(R.string.wd_push_file_success), fileInfo))
                }else{
                    showToast(this@KitKatPhoneViewActivity, String.format(getString(R.string.wd_push_file_fail), fileInfo))
                }
            }
        })
    }

    /**
     * A cache hit connects at once; a miss fetches the info, which is cached and then connects if
     * the device was not switched meanwhile.
     */
    private fun initControlServerConnectInfo() {
        LogUtil.e("initControlServer", "deviceFlag=$deviceOnlyFlag")
        controlConnectInfo = DeviceListFragment.getControlInfoMap()[deviceOnlyFlag]
        if (controlConnectInfo != null) {
            LogUtil.e("initControlServer", "controlConnectInfo != null")
            connectControlServer(controlConnectInfo!!)
        } else {
            LogUtil.e("initControlServer", "controlConnectInfo == null")
            getDeviceControlInfo()
        }
    }

    private fun getDeviceControlInfo() {
        // The subscriber is reused for later requests of the same device and rebuilt on a device
        // switch. It caches the result under the flag it was built for, and connects only while
        // that flag is still current.
        val requestFlag = deviceOnlyFlag
        if (null == deviceControlInfoListener) {
            deviceControlInfoListener =
                object : HttpSimpleSubscriber<DeviceControlServerInfoResult>(this) {
                    override fun onSubscriberNext(retData: DeviceControlServerInfoResult?) {
                        LogUtil.e("getDeviceControlInfo", "retData=$retData")
                        if (retData != null) {
                            DeviceListFragment.getControlInfoMap()[requestFlag] = retData
                            if (requestFlag == deviceOnlyFlag) {
                                connectControlServer(retData)
                            }
                        }
                    }

                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("getDeviceControlInfo", "onSubscriberError msg=$msg")
                    }
                }
        }
        HttpRequest.getInstance(this, UriConstants.HOST_GO).getDeviceControlInfo(controlParam, this, deviceControlInfoListener)

    }

    /**
     * port is asserted non-null with !!, so info without a port throws here.
     */
    private fun connectControlServer(controlInfo: DeviceControlServerInfoResult) {
        controlServer.configServerInfo(controlInfo.host, controlInfo.port!!)
        controlServer.connect(controlParam)
    }

    /**
     * Resolves netType for avtParam before requesting video and touch connect info. Both the
     * success and error replies continue the chain, so a failed lookup still connects with -1.
     */
    private fun getNetWorkOperator(){
        if(netWorkOperator == 0){
            if(getNetWorkListener == null){
                getNetWorkListener = object : HttpSimpleSubscriber<UserNetWorkResult>(this){
                    override fun onSubscriberNext(retData: UserNetWorkResult?) {
                        LogUtil.e("getNetWorkOperator", "retData=$retData")
                        // Preset to -1 so a null reply still leaves a resolved, non-zero value.
                        netWorkOperator = -1
                        if(retData != null){
                            PhoneViewActivity.USER_IP = retData.ip
                            // Matches the isp text by substring to codes 1, 2 and 3, checked in
                            // that order; any other text gives -1.
                            netWorkOperator = if(retData.isp.contains("电信")){
                                1
                            } else if(retData.isp.contains("移动")){
                                2
                            } else if(retData.isp.contains("联通")){
                                3
                            } else{
                                -1
                            }
                        }
                        avtParam.netType = netWorkOperator
                        recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "user getUserNetWork UserNetWorkResult=${retData}--->netWorkOperator=${netWorkOperator}")
                        getDeviceConnectInfo()
                    }

                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("getNetWorkOperator", "onSubscriberError msg=$msg")
                        netWorkOperator = -1
                        avtParam.netType = netWorkOperator
                        recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "user getUserNetWork errorCode=${errorCode}--->netWorkOperator=${netWorkOperator}")
                        getDeviceConnectInfo()
                    }

                }
            }
            HttpRequest.getInstance(this).getUserNetWork(this, getNetWorkListener)
        }else{
            avtParam.netType = netWorkOperator
            recordDebugLog(this, "userStatus", "user switch device netWorkOperator=${netWorkOperator}}")
            getDeviceConnectInfo()
        }
    }

    private fun initAVTServerConnectInfo() {
        LogUtil.e("initServerConnectInfo", "init server connect info")
        getNetWorkOperator()
    }

    /**
     * Requests one address record for both the video and the touch servers; on error the loading
     * bar hides and the hint shows the error code.
     */
    private fun getDeviceConnectInfo() {
        textHint.text = getString(R.string.wd_get_connect_list_text)
        // Shows the icon for the netType sent in the request; connectAVTServer replaces it with
        // the server's value.
        showNetWorkTypeIcon()
        if (null == getDeviceConnectInfoListener) {
            getDeviceConnectInfoListener =
                object : HttpSimpleSubscriber<DeviceConnectInfoResult>(this) {
                    override fun onSubscriberNext(retData: DeviceConnectInfoResult?) {
                        LogUtil.e("getDeviceConnectInfo", "retData=$retData")
                        if (retData != null) {
                            connectAVTServer(retData)
                        }
                    }
                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("getDeviceConnectInfo", "onSubscriberError msg=$msg")
                        loadBar.visibility = View.GONE
                        textHint.text = "${getString(R.string.wd_get_connect_fail)}($errorCode)"
                    }
                }
        }
        HttpRequest.getInstance(this, UriConstants.HOST_GO).getDeviceConnectInfo(avtParam, this, getDeviceConnectInfoListener)
    }

    /**
     * The server's netType overrides the client-side guess. Host, netType and user network are
     * copied into PhoneViewActivity's static fields before both services connect.
     */
    private fun connectAVTServer(connectInfo: DeviceConnectInfoResult) {
        avtParam.netType = connectInfo.netType
        PhoneViewActivity.SERVER_IP = connectInfo.host
        PhoneViewActivity.USER_NETWORK = avtParam.netType
        recordDebugLog(this@KitKatPhoneViewActivity, "userStatus", "server return netType=${avtParam.netType}")
        showNetWorkTypeIcon()
        // Video and touch share the host and differ only in port.
        connectH264VideoService(connectInfo)
        connectActionService(connectInfo)
    }

    /**
     * Takes the decoder created in initVideoDecoder, so initVideoDecoder must run first. Its
     * listeners drive the loading overlay and error handling, and decoder events drive the first
     * frame, rotation, clarity and speed display.
     */
    private fun initH264VideoService() {
        h264VideoService = KitKatH264VideoService(this, devices, h264Decoder)
        h264VideoService.setOnConnectListener(object : KitKatH264VideoService.OnConnectListener(){
            override fun onConnecting() {
                super.onConnecting()
                loadView.visibility = View.VISIBLE
                loadBar.visibility = View.VISIBLE
                textHint.text = getString(R.string.connecting_cloud_phone_hint_text)
            }

            override fun onConnectComplete(isSuccess: Boolean) {
                loadView.visibility = View.VISIBLE
                loadBar.visibility = View.VISIBLE
                if(isSuccess){
                    textHint.text = getString(R.string.connecting_success_hint_text)
                }else{
                    textHint.text = getString(R.string.connect_fail_hint_text)
                }
            }

            // Close code 4001 shows the token-check failure text. Unlike onFail, this branch does
            // not call finish.
            override fun onClose(code: Int, reason: String) {
                if(code == 4001){
                    if(!isFinishing){
                        loadBar.visibility = View.GONE
                        textHint.text = getString(R.string.token_check_fail_hint_text)
                        ToastUtil.show(this@KitKatPhoneViewActivity, getString(R.string.token_check_fail_hint_text))
                    }
                }
            }

            // Any connection failure ends the session after showing the code, unless the activity
            // is already finishing.
            override fun onFail(errorCode: Int) {
                if(!isFinishing){
                    loadBar.visibility = View.GONE
                    textHint.text = "${getString(R.string.connect_fail_hint_text)}(${errorCode})"
                    ToastUtil.show(this@KitKatPhoneViewActivity, "${getString(R.string.connect_fail_contact_hint_text)}(${errorCode})")
                    finish()
                }
            }
        })

        h264VideoService.setOnVideoDecoderListener(object : KitKatH264Decoder.OnVideoDecoderListener{
            // Runs on the decoder's side; the UI work is posted with runOnUiThread. It hides the
            // loading view, clears the window background and starts the draggable button's
            // animation.
            override fun onFirstIDR() {
                if (isFirstIDR) return
                runOnUiThread {
                    recordDebugLog(this@KitKatPhoneViewActivity, "onFirstIdr", "set background")
                    loadView.visibility = View.GONE
                    window.decorView.setBackgroundColor(resources.getColor(android.R.color.transparent))
                    val decoration = draggable.findViewById<ImageView>(R.id.childImage)
                    draggable.startAnimator(decoration)
                }
            }

            // Lowers the surface from the top of the Z order that initSurfaceView set.
            override fun onWaitFirstIDR() {
                runOnUiThread {
                    recordDebugLog(this@KitKatPhoneViewActivity, "onFirstIdr", "set surfaceView")
                    svScreenView.setZOrderOnTop(false)
                }
            }

            fun onDecoderFail() {
                runOnUiThread {
                    showToast(this@KitKatPhoneViewActivity, getString(R.string.connect_fail_contact_hint_text))
                    finish()
                }
            }

            // Rotation changes from the stream update both the requested orientation and
            // phoneRotation.
            override fun onDirectionChangeListener(rotation: Int) {
                runOnUiThread { changeScreen(rotation) }
            }

            // Clarity requested by the video stream goes through the same path as a user choice,
            // including saving and the result toast.
            override fun onChangeClarity(type: Int) {
                settingClarity(type)
            }

            // Bytes-per-interval value from the decoder, shown by dotView on the UI thread.
            override fun onSpeed(secondFlow: Long) {
                runOnUiThread { dotView.setSpeedView(secondFlow) }
            }
        })
    }

    private fun connectH264VideoService(connectInfo: DeviceConnectInfoResult) {
        h264VideoService.configServerInfo(connectInfo.host, connectInfo.videoPort)
        h264VideoService.connect(avtParam)
    }

    /**
     * The empty listener object keeps only the base class behaviour.
     */
    private fun initActionService() {
        actionService = ActionService(this, devices)
        actionService.setOnConnectListener(object: ActionService.OnConnectListener() {})
    }

    private fun connectActionService(connectInfo: DeviceConnectInfoResult) {
        actionService.configServerInfo(connectInfo.host, connectInfo.touchPort)
        actionService.connect(avtParam)
    }

    /**
     * Records the requested level first, so onSetClarity can save it when the server confirms.
     */
    fun settingClarity(value: Int) {
        clarityValue = value.toString()
        controlServer.settingClarity(value)
    }

    /**
     * Maps the saved level "0" to "3" to label texts; a missing or unknown value shows the "1"
     * label, the same as the default.
     */
    fun updateClarity(){
        when(SharedPreferencesUtil.getData(this, "clarity_type_value", "1") as String){
            "0" -> clarityBtn?.text = getString(R.string.wd_clarity_HD)
            "1" -> clarityBtn?.text = getString(R.string.wd_clarity_SD)
            "2" -> clarityBtn?.text = getString(R.string.wd_clarity_FLU)
            "3" -> clarityBtn?.text = getString(R.string.wd_clarity_TS)
            else -> clarityBtn?.text = getString(R.string.wd_clarity_SD)
        }
    }

    /**
     * Called from HTTP callbacks as well as the UI thread; runOnUiThread runs at once when already
     * on the UI thread.
     */
    private fun showNetWorkTypeIcon() {
        runOnUiThread {
            dotView.setNetWorkTypeIcon(avtParam.netType)
        }
    }

    /**
     * Builds a new dialog for the current device on each open; its file-selection callback does
     * nothing.
     */
    private fun showFileStoreDialog() {
        if(devices != null) {
            fileStoreDialog = FileStoreFragmentDialog.getInstance(devices!!)
            fileStoreDialog?.setOnSelectFileListListener { _, _ -> }
            fileStoreDialog?.show(supportFragmentManager, "FileStoreFragmentDialog")
        }else{
            showToast(this,  getString(R.string.wd_get_device_info_fail))
        }
    }


    /**
     * Built once for the device current at first use, then reused. The selection callback updates
     * the label right away, before the server confirms.
     */
    private fun showSwitchClarityDialog(){
        devices?.let {
            if(switchClarityDialog == null){
                switchClarityDialog = SwitchClarityDialog(this, it)
                switchClarityDialog?.setClarityListener { clarityName, clarityIndex ->
                    clarityBtn?.text = clarityName
                    settingClarity(clarityIndex)
                }
            }
            switchClarityDialog?.show()
        }
    }

    /**
     * The clipboard is opened on every show and closed by the dismiss listener, so each open
     * matches a close.
     */
    private fun showStickerRecordDialog() {
        if(stickerRecordDialog == null){
            stickerRecordDialog = StickerRecordDialog(this)
            stickerRecordDialog?.let {
                it.setSelectRecordListener {content->
                    controlServer.useClipboard(content)
                    showToast(this@KitKatPhoneViewActivity, getString(R.string.wd_send_success))
                }
                it.setOnDismissListener { controlServer.closeClipboard() }
            }
        }
        if(stickerRecordDialog != null){
            controlServer.openClipboard()
            stickerRecordDialog?.show()
        }
    }

    /**
     * Built on first use with the device and list current at that moment and reused afterwards. A
     * selection calls switchDevice.
     */
    private fun showSwitchDeviceDialog(){
        if(switchDeviceDialog == null){
            switchDeviceDialog = SwitchDeviceDialog(this, devices, deviceList)
            switchDeviceDialog?.setSelectDeviceListener { device -> switchDevice(device) }
        }
        switchDeviceDialog?.show()
    }

    /**
     * Built once per activity. The upload callback stores the bug id, shows the upload status (0
     * means success) and dismisses the dialog only when a non-empty id came back.
     */
    private fun showBugDialog() {
        devices?.let {
            if(feedbackDialog == null){
                feedbackDialog = FeedbackDialog(this, it, FeedbackDialog.TYPE_CLOUD_PHONE)
                feedbackDialog?.setOnUploadLogStatus { status, bugId ->
                    this@KitKatPhoneViewActivity.bugId = bugId
                    showToast(this@KitKatPhoneViewActivity, getString(if (status == 0) R.string.log_upload_success_text else R.string.log_upload_fail_text))
                    if(!this@KitKatPhoneViewActivity.bugId.isNullOrEmpty() && !isFinishing)
                        feedbackDialog?.dismiss()
                }
            }
        }
        // Showing only when not already visible avoids stacking a second show on an open dialog.
        if(feedbackDialog != null && !feedbackDialog!!.isShowing){
            feedbackDialog?.show()
        }
    }

    /**
     * Confirming asks the system for screen-capture permission on API 21 and later; the answer
     * arrives in onActivityResult. On older versions, confirming does nothing.
     */
    fun showRecordDialog(){

        if(uploadDeviceScreenDialog == null && ContextUtil.isActivityAlive(this)){
            uploadDeviceScreenDialog = UploadDeviceScreenDialog(this)
            uploadDeviceScreenDialog?.setOnSureClick {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//录屏操作
                    mProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                    mProjectionManager?.let {
                        startActivityForResult(it.createScreenCaptureIntent(), REQUEST_SCREEN_RECORD)
                    }
                }
            }
        }
        uploadDeviceScreenDialog?.showRecordHint()
    }

    /**
     * Does nothing before showRecordDialog has created the dialog.
     */
    fun showUploadRecordDialog(bugId : String?){
        uploadDeviceScreenDialog?.showUploadHint(bugId)
    }

    /**
     * Only the capture request code is handled. An OK result with data starts recording, a missing
     * intent or projection shows an error toast, and any other result only logs a cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e(TAG, "requestCode=$requestCode---->resultCode=$resultCode")
        if(requestCode == REQUEST_SCREEN_RECORD){
            if(resultCode == Activity.RESULT_OK){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(data != null){
                        val mediaProjection = mProjectionManager?.getMediaProjection(resultCode, data)
                        mediaProjection?.let {
                            startMediaRecord(it)
                        }?:let{
                            ToastUtil.show(this@KitKatPhoneViewActivity, getString(R.string.record_screen_error_text))
                        }
                    }else{
                        ToastUtil.show(this@KitKatPhoneViewActivity, getString(R.string.record_screen_error_text))
                    }
                }
            }else{
                LogUtil.e(TAG, "user cancle")
            }
        }
    }

    /**
     * Each call replaces mediaRecord with a new recorder. Progress, error and completion reach the
     * upload dialog only while a bug id is set.
     */
    private fun startMediaRecord(mediaProjection : MediaProjection){
        mediaRecord = MediaRecordUtils(this@KitKatPhoneViewActivity)
        mediaRecord?.setOnRecordScreenListener(object : MediaRecordUtils.OnRecordScreenListener{
            override fun onStart(progress: Int) {
                bugId?.let{
                    uploadDeviceScreenDialog?.showUploadProgress(progress.toString())
                }
            }

            override fun onError() {
                bugId?.let {
                    uploadDeviceScreenDialog?.showRecodError()
                }
            }

            override fun onComplete(what: Int) {
                bugId?.let {
                    uploadDeviceScreenDialog?.showUploadHint(it)
                }
            }
        })
        mediaRecord?.startRecord(mediaProjection)
    }

    /**
     * Called from finish; a null recorder is skipped, and clearing the field prevents a second
     * stop.
     */
    fun stopMediaRecord(){
        mediaRecord?.stopRecord()
        mediaRecord = null
    }

    /**
     * Hides the navigation bar each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if(NavigationBarUtil.checkDeviceHasNavigationBar(this)) {
            NavigationBarUtil.hideNavigationBar(window)
        }
    }

    /**
     * Back exits only when pressed twice within 2000 ms. A press at t and another at t+1500 exits;
     * a second press at t+2500 shows the hint again and restarts the 2000 ms window.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.show(this, getString(R.string.exit_cloud_device_hint_text))
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Sends an event map with action, device id and duration; du is 0 on enter and the session
     * length in seconds on quit.
     */
    private fun configStatistic(action: String, no: String?, du: Int) {
        no?.let {
            val map = HashMap<String, String>()
            map["action"] = action
            map["no"] = it
            map["duration"] = du.toString()
            // The "enter" action selects the enter event, and any other action the quit event. A
            // null device id records nothing.
            if(action == "enter"){//进入设备
                UMCustomEvents(this, "enter_yunphone", map)
            }else{//退出设备
                UMCustomEvents(this, "quit_yunphone", map, du)
            }
        }
    }

    companion object {

        val TAG = "GXL_PhoneView"

        const val KEY_DEVICE = "key_device"
        const val KEY_DEVICE_LIST = "key_device_list"

        /**
         * Both extras are cast to Serializable, so the list passed must be serializable (for
         * example an ArrayList) or the cast throws before the activity starts.
         */
        fun starter(ctx: Context, devices: DeviceInfoResult, deviceList: List<DeviceInfoResult>){
            val intent = Intent(ctx, KitKatPhoneViewActivity::class.java)
            intent.putExtra(KEY_DEVICE, devices as Serializable)
            intent.putExtra(KEY_DEVICE_LIST, deviceList as Serializable)
            ctx.startActivity(intent)
        }
    }
}
