/*
 * Runs a remote-control screen for one cloud device. It reads the device from the launching Intent
 * and builds connection parameters from a stored token. It then opens three socket services: a
 * command channel, an H.264 video stream decoded onto a SurfaceView, and an input channel that
 * carries touch and key events. Command-channel connection info comes from a shared map keyed by a
 * per-device flag, or over HTTP when the map has no entry; the video and input channels connect
 * after an operator lookup and a second HTTP request for host and ports. A floating menu reports
 * ping samples that can lower clarity automatically or close the page after a long idle time, and
 * opens the clarity, feedback, clipboard, file and device-switch dialogs, while finish() tears
 * everything down once behind a flag.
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
import android.view.SurfaceHolder
import android.view.SurfaceHolder.Callback
import android.view.View
import android.view.View.OnLongClickListener
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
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
import com.renterix.app.https.service.H264VideoService
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.DeviceConnectInfoResult
import com.renterix.app.model.DeviceControlServerInfoResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserNetWorkResult
import com.renterix.app.statistic.UMCustomEvents
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.CheckPingUtil
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.Debugs
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.H264Decoder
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

/**
 * 设备远程操作界面
 */
class PhoneViewActivity : BaseActivity(), TouchSurfaceView.EventListener, OnLongClickListener, Callback {

    // SERVER_IP, USER_IP and USER_NETWORK are public mutable shared state: USER_IP is written by
    // the operator lookup, and the other two by connectAVTServer each time video connection info
    // arrives.
    companion object {
        const val KEY_DEVICE = "key_device"
        const val KEY_DEVICE_LIST = "key_device_list"
        val TAG = "GXL_PhoneView"
        var SERVER_IP = UriConstants.IP
        var USER_IP = ""
        var USER_NETWORK = 0



        /**
         * The list is cast to java.io.Serializable before putExtra, so the list instance passed in
         * must be Serializable at runtime, or the cast throws ClassCastException.
         */
        fun starter(ctx: Context, devices: DeviceInfoResult, deviceList: List<DeviceInfoResult>){
            var starter = Intent(ctx, PhoneViewActivity::class.java)
            starter.putExtra(KEY_DEVICE, devices)
            starter.putExtra(KEY_DEVICE_LIST, deviceList as java.io.Serializable)
            ctx.startActivity(starter)
        }
    }


    // Rereads the device, flag and connection parameters from the new Intent but does not
    // reconnect any service here; a missing device makes getDeviceData finish the page.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        getDeviceData(intent)
    }

    //记录表面宽高
    private lateinit var surfacePoint: Point
    //设备属性
    private var devices: DeviceInfoResult?= null
    // Read in initView before getDeviceData runs, because getDeviceConnectParam copies it into
    // both parameter objects.
    private lateinit var jwt: String                       //jwt(用于连接控制服务器)

    // Built from the same token, user_uid and dev_id as avtParam; only avtParam later has netType
    // set, so the two objects are kept separate.
    private lateinit var controlParam: ConnectControlParam //设备连接基本参数(用于连接控制服务器)
    private lateinit var avtParam: ConnectControlParam//设备连接基本参数(用于连接音视服务器)
    // Taken from the shared map in DeviceListFragment when an entry exists for deviceOnlyFlag;
    // otherwise it stays null and the info is fetched over HTTP.
    private var controlConnectInfo: DeviceControlServerInfoResult ?=null       //设备连接信息，根据设备唯一标识从deviceInfoMap中获取
    // Reset to null on a device switch so that getDeviceControlInfo builds a new subscriber that
    // captures the new device flag.
    private var deviceControlInfoListener: HttpSimpleSubscriber<DeviceControlServerInfoResult> ? = null //获取控制服务器连接信息回调
    private var getDeviceConnectInfoListener: HttpSimpleSubscriber<DeviceConnectInfoResult> ? = null//获取音视服务器连接信息回调
    private var switchDeviceDialog : SwitchDeviceDialog? = null

    //socket服务
    private lateinit var controlServer: ControlService//command控制服务器对象
    // Replaced by a new instance on each device switch, and built with the single decoder held in
    // h264Decoder.
    private lateinit var h264VideoService: H264VideoService //vedio服务器对象
    // Receives every touch and key event and tracks the time since the last operation, which the
    // ping listener uses to close idle sessions.
    private lateinit var actionService: ActionService //operation服务器对象

    // Created once in initView and passed to every H264VideoService instance, including those
    // built after a device switch.
    private var h264Decoder : H264Decoder?= null                //解码器

    //操作小球
    private var clarityBtn:TextView?= null

    //清晰度设置
    private var clarityValue = "1"

    // Set when the page opens; finish() uses it to compute the session length in whole seconds.
    private var enterTime: Long = 0    //进入时间-用于统计时长
    // Time of the last back press that showed the exit hint; starts at 0, so the first press
    // always shows the hint.
    private var exitTime: Long = 0 //退出时间
    var bugId: String ?= null//反馈bug返回的bugId

    var isFirstIDR = false  //第一关键帧
    // Makes the teardown in finish() run only once, since finish can be reached from onStop, the
    // menu, back presses and connection errors.
    private var isRelease =false

    //标记设备唯一的标识
    private var deviceOnlyFlag = ""
    //获取网络运营商
    private var netWorkOperator = 0
    private var getNetWorkListener: HttpSimpleSubscriber<UserNetWorkResult>? = null

    private var mProjectionManager: MediaProjectionManager ?= null
    private val REQUEST_SCREEN_RECORD:Int = 1000

    //录屏相关
    private var mediaRecord : MediaRecordUtils?= null //录屏工具


    //旋转角度
    private var phoneRotation = 0
    //当前可用的surface(surfaceCreated到surfaceDestroyed之间)
    private var surfaceHolder: SurfaceHolder? = null

    //反馈窗口
    private var feedbackDialog: FeedbackDialog?= null

    private var switchClarityDialog: SwitchClarityDialog?= null
    private var stickerRecordDialog: StickerRecordDialog?= null
    private var uploadDeviceScreenDialog: UploadDeviceScreenDialog?= null
    private var fileStoreDialog: FileStoreFragmentDialog? = null
    // Replaced by the list from the Intent extra when present; handed to SwitchDeviceDialog as the
    // choices for switching.
    private var deviceList = mutableListOf<DeviceInfoResult>()

    // Becomes true after the first automatic clarity drop and is never reset, including on device
    // switch.
    private var isJudgeRed = false
    // Start of the current ping window in ms; 0 means no window is open, and the next sample opens
    // one.
    private var judgePingTiming = 0L //判断延迟的计时器
    private var allPing = 0
    private var redPing = 0

    // The order matters: the token must be read before getDeviceData builds parameters, the
    // decoder must exist before H264VideoService takes it, and the service objects must exist
    // before the connection-info requests whose callbacks call connect on them.
    override fun initView() {
        //从sp中获取jwt
        jwt = SharedPreferencesUtil.getData(this, "jwt_key", "") as String

        //设置设备保持亮屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getDeviceData(intent)
        // getDeviceData has already shown a toast and called finish when the extra was missing, so
        // no services are created; closeAllServer then returns early because controlServer was
        // never initialized.
        if (devices == null) return

        devices?.let {
            // Keeps the default of 0 when the device has no display info or no rotation value.
            phoneRotation =  devices!!.display?.rotation ?: phoneRotation
        }

        //初始化屏幕状态
        initScreen()
        //初始化视频解码
        initVideoDecoder()
        //初始化控制服务
        initControlServer()
        //初始化视频服务
        initH264VideoService()
        //初始化操作服务
        initActionService()

        //初始化控制服务
        initControlServerConnectInfo()

        //初始化音视服务连接
        initAVTServerConnectInfo()

        //初始化拖动点
        initPoint()

        initCircleMenu()
        // Registers the surface callback last, so surfaceCreated always finds h264VideoService
        // already built.
        initSurfaceView()

        //记录打开设备统计
        enterTime = System.currentTimeMillis()
        // The enter event carries a duration of 0; the quit event in finish carries the real
        // length.
        configStatistic("enter", devices?.did, 0)

        //记录打开设备行为统计
        devices?.did?.let { BehaviorAnalysisUtils.commitOpenDevice(this, it) }

    }
    /**
     * 初始化屏幕
     */
    private fun initScreen() {
        // changeScreen both stores the rotation for the decoder and requests the matching
        // orientation.
        devices?.let{ devices ->
            devices.display?.let {
                recordDebugLog("initScreen","rotation:${it.rotation}")
                //页面转向
                changeScreen(it.rotation)
            }
        }
    }

    /**
     * 初始化视频解码器
     */
    private fun initVideoDecoder() {
        // Uses the application context, so the decoder does not hold a reference to this Activity.
        h264Decoder = H264Decoder(applicationContext)
    }


    /**
     * 初始化拖动点位置
     */
    private fun initPoint(){
        // The same Point object is kept for the page's life; surfaceChanged writes the surface
        // size into it and hands it to actionService.
        surfacePoint = Point()
    }

    /**
     * 判断网络质量是否较差
     * @param ping 有效网络延时
     * @param time 网络波动时间
     */
     private fun judgePing(ping: Int, time: Int) {
        // Counts samples in a window of `time` seconds and evaluates it on the first sample after
        // the window ends. For example, with time = 40, if 30 of 45 samples were 200 or more, then
        // 30/45 ≈ 0.67 ≥ 0.6 and the network counts as poor. The sample that closes the window is
        // not counted. Because the first call of each window always increments allPing, allPing is
        // at least 1 when the ratio is computed.
        try {
            if (judgePingTiming == 0L) {
                judgePingTiming = System.currentTimeMillis()
            }
            if (System.currentTimeMillis() - judgePingTiming <= time * 1000) {  //time秒内作判断记录
                allPing++
                if (ping >= 200) {//净延时超过200需要记录
                    redPing++
                }
            } else {
                devices?.let {
                    LogUtil.e("judgePing", "allPing=$allPing-->redPing=$redPing")
                    if (redPing / allPing.toFloat() >= 0.6f) {
                        // The first poor window lowers clarity to level 3 and records an exception
                        // event; later poor windows only show a hint to reconnect.
                        if (!isJudgeRed) {//自动对网络进行卡修复
                            isJudgeRed = true
                            // Sends clarity 3 through the command channel; the value is saved to
                            // preferences only if onSetClarity reports success.
                            settingClarity(3)//对网络进行自动卡顿修复
                            val text = getString(R.string.network_bed_auto_hint_text)
                            showToast(this@PhoneViewActivity, text,Toast.LENGTH_LONG)
                            devices?.did?.let { did -> ExceptionAnalysisUtils.commitNetPingException(this, did, time, 0.6f) }
                        } else {
                            val text = getString(R.string.network_bed_try_connect_hint_text)
                            showToast(this@PhoneViewActivity, text,Toast.LENGTH_LONG)
                        }
                    }
                }
                // The counters reset after every evaluation, whether or not a device is set, so
                // each window is judged on its own.
                judgePingTiming = 0L
                allPing = 0
                redPing = 0
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Starts pinging in dotView and in CheckPingUtil; each ping sample then feeds the device ping
    // check, the clarity window and the idle-timeout check.
    private fun initCircleMenu() {
        //开始检测网络延迟情况
        dotView.startPing()

        CheckPingUtil.INSTANCE.startCheck()

        dotView.setObtainPingListener { ping, host ->
            CheckPingUtil.INSTANCE.isCheckPhonePing(ping, devices?.did, host)
            //清晰度自动切换监测功能
            judgePing(ping, 40)
            //操作超时自动停止连接，超时时长为5分钟
            LogUtil.e("initCircleMenu", "actionService.getOperateInterval()=${actionService.getOperateInterval()}")
            // Closes the page once the operate interval exceeds 5 * 60 = 300, which the log line
            // reports as seconds. Menu actions that open dialogs or clean the background call
            // refreshOperateTime, so that use counts as activity.
            if (actionService.getOperateInterval() > 5 * 60) {
                recordDebugLog("userStatus", "long time(${actionService.getOperateInterval()} s) no operate device to close")
                showToast(this, getString(R.string.long_time_operate_hint))
                finish()
            }
        }

        dotView.setOnOperateDeviceListener(object : OperateDeviceView2.OnOperateDeviceListener() {
            // Keeps the TextView so that the clarity dialog and updateClarity can change its label
            // later.
            override fun onClaritySelect(clarityName: TextView) {
                clarityBtn = clarityName
                showSwitchClarityDialog() //展示清晰度设置面板
                actionService.refreshOperateTime()
            }

            override fun onFeedBack() {
                showBugDialog() //反馈问题
                actionService.refreshOperateTime()
            }


            override fun onDeviceClean() {
                controlServer.cleanDeviceBackground() //后台清楚
                actionService.refreshOperateTime()
            }

            // Only shows a not-available toast and records the chosen switch value for behaviour
            // statistics.
            override fun onAudioSwitch(switch: String) {
                showToast(this@PhoneViewActivity, "音频功能暂未开放")
                devices?.let { BehaviorAnalysisUtils.commitDropDownSetting(this@PhoneViewActivity, devices!!.did,"audioSwitch",switch) }
                actionService.refreshOperateTime()
            }


            override fun onSwitchDevice() {
                showSwitchDeviceDialog() //切换设备
                actionService.refreshOperateTime()
            }

            override fun onReturn() {
                // The back, home and task buttons forward key events to the device through
                // actionService.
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
                // Ends the session through finish(), which runs the full teardown.
                finish()
            }
        })

        dotView.showDeviceOperate(false)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_phone_view
    }

    private fun initSurfaceView(){
        // Puts the video surface above the window and gives it a translucent format.
        svScreenView.setZOrderOnTop(true)
        svScreenView.setZOrderMediaOverlay(true)
        //点击事件
        svScreenView.setOnLongClickListener(this)
        svScreenView.setListener(this)
        svScreenView.holder.addCallback(this)
        svScreenView.holder.setFormat(PixelFormat.TRANSLUCENT)
        recordDebugLog("initSurfaceView","init surfaceView")
    }
    // Only a rotation of exactly 90 requests landscape. Any other value, such as 0, 180 or 270,
    // requests portrait. The value is also stored for the next decoder start.
    fun changeScreen(rotation: Int) {
        phoneRotation = rotation
        LogUtil.e("changeScreen", "resources.configuration.orientation=${resources.configuration.orientation}")
        if (rotation == 90) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //浮动按钮重置大小和位置，自适应到屏幕
        dotView.resetLayoutDeviceOperate()

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {//横屏
                LogUtil.e("changeScreen", "---------------->90")
            }
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                LogUtil.e("changeScreen", "---------------->0")
            }
        }
    }

    override  fun  surfaceCreated(holder: SurfaceHolder?) {
        recordDebugLog("initSurfaceView","create surfaceView")
        LogUtil.e(TAG, "surfaceCreated.........")
        // The holder is kept so that switchDevice can restart decoding on a surface that already
        // exists, because surfaceCreated does not fire again for it.
        surfaceHolder = holder
        holder?.let { h264VideoService.startDecoder(phoneRotation, it)  }
    }

    override  fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        recordDebugLog("initSurfaceView","change surfaceView-->(format:$format--width:$width--height:$height)")
        LogUtil.e(TAG, "surfaceChanged " + width + "  x " + height)
        // Writes the new size into the shared Point and passes it to actionService, so touch input
        // uses the current surface dimensions.
        surfacePoint.x = width
        surfacePoint.y = height
        actionService.point = surfacePoint

    }

    override  fun surfaceDestroyed(holder: SurfaceHolder?) {
        recordDebugLog("initSurfaceView","destroy surfaceView")
        // Clearing the holder stops switchDevice from starting a decoder on a surface that no
        // longer exists.
        surfaceHolder = null
        LogUtil.e(TAG, "surfaceDestroyed.........")
    }

    /**
     * 退出页面
     */
    override fun finish() {
        // The Activity is marked as finishing first; the guarded block below releases resources
        // exactly once.
        super.finish()
        LogUtils.i("stackTrace: ${Debugs.stackTrace(this, 10)}")
        LogUtil.e(TAG, "finish.........")
        if(!isRelease){
            LogUtil.e(TAG, "release.........")
            isRelease = true
            //释放socket
            closeAllServer()
            //停止解码服务
            releaseDecoder()
            //停止网络延迟检测
            dotView.stopPing()
            //记录悬浮控制按钮位置
            draggable.recordCurrentPosition()
            //记录进入、退出时间

            val duration = ((System.currentTimeMillis() - enterTime) / 1000).toInt()
            // Duration is in whole seconds; for example, 95,400 ms since enterTime gives 95.
            configStatistic("quit", devices?.did, duration)

            //统计打开、关闭异常
            devices?.did?.let { BehaviorAnalysisUtils.commitCloseDevice(this, it, (System.currentTimeMillis() - enterTime) / 1000) }

            // Restores normal screen timeout and portrait orientation before recording stops.
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)                                                            //恢复应用屏幕状态
            changeScreen(0)
            //停止录屏
            stopMediaRecord()
            recordDebugLog("userStatus","exit cloud phone--------------------------------------------------->")
        }
    }

    /**
     * 断开所有服务连接
     */
    private fun closeAllServer(){
        // Returns only when initView stopped early without a device; all three services are always
        // created together, so checking one covers the rest.
        if (!::controlServer.isInitialized) return
        controlServer.disconnect()
        h264VideoService.disconnect()
        actionService.disconnect()
    }
    /**
     * 停止解码
     */
    private fun releaseDecoder(){
        h264Decoder?.release()
    }


    // Leaving the foreground ends the session; isRelease keeps the repeated finish call from
    // tearing down twice.
    override fun onStop() {
        super.onStop()
        LogUtil.e(TAG, "onStop.........")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e(TAG, "onDestroy.........")
    }

    fun printLog(logInfo:String){
        LogUtil.i("devtag", logInfo)
    }

    override fun firstDown(x: Float, y: Float) {
        // Each touch callback forwards surface coordinates or the up or stop event to
        // actionService unchanged.
        printLog("firstDown")
        actionService.sendFirstDownEvent(x,y)
        LogUtil.e("PhoneTouch","firstDown")
        //如果有虚拟按键，
        if(NavigationBarUtil.checkDeviceHasNavigationBar(this)){
            NavigationBarUtil.hideNavigationBar(window)
        }
    }

    override fun secondDown(x: Float, y: Float) {
        printLog("secondDown")
        actionService.sendSecondDownEvent(x,y)
        LogUtil.e("PhoneTouch","secondDown")
    }

    override fun firstMove(x: Float, y: Float) {
        printLog("firstMove")
        actionService.sendFirstMoveEvent(x,y)
        LogUtil.e("PhoneTouch","firstMove")
    }

    override fun secondMove(x: Float, y: Float) {
        printLog("secondMove")
        actionService.sendSecondMoveEvent(x,y)
        LogUtil.e("PhoneTouch","secondMove")
    }

    override fun firstUp() {
        printLog("firstUp")
        actionService.sendFirstUpEvent()
        LogUtil.e("PhoneTouch","firstUp")
    }

    override fun secondUp() {
        printLog("secondUp")
        actionService.sendSecondUpEvent()
        LogUtil.e("PhoneTouch","secondUp")
    }

    override fun touchEnd() {
        printLog("touchEnd")
        actionService.sendGestureStop()
        LogUtil.e("PhoneTouch","touchEnd")
    }

    override fun onLongClick(v: View?): Boolean {
        // Returning true consumes the long click so it does not reach any other handling.
        return true
    }

    /**
     * 从意图中获取设备,设置JWT信息
     */
    private fun getDeviceData(intent: Intent){
        recordDebugLog("userStatus","enter cloud phone--------------------------------------------------->")
        recordDebugLog("userStatus","get network status-->(status:${ExceptionAnalysisUtils.getNetWork()})")
        //获取设备
        devices = intent?.getSerializableExtra(KEY_DEVICE) as DeviceInfoResult?
        if (devices != null) {
            recordDebugLog("getDeviceData","get success-->(did:${devices?.did})")
            getDeviceOnlyFlag(devices!!)
            getDeviceConnectParam(devices!!)
        } else {
            recordErrorLog("getDeviceData","get fail")
            ToastUtil.show(this, getString(R.string.get_device_param_fail_hint_text))
            finish()
        }

        // The list is kept from the previous Intent when the new one has no list extra; the
        // unchecked cast assumes the extra holds DeviceInfoResult items.
        intent.getSerializableExtra(KEY_DEVICE_LIST)?.let {
            this.deviceList= it as MutableList<DeviceInfoResult>
        }
    }
    //切换设备
    private fun switchDevice(selectDevice : DeviceInfoResult){
        // The flag and parameters are rebuilt for the new device before the old services are
        // closed, so every new connect call uses the new device's values.
        devices = selectDevice
        //获取设备唯一标识
        getDeviceOnlyFlag(devices!!)
        //获取连接参数
        getDeviceConnectParam(devices!!)
        //断开所有连接
        closeAllServer()
        // The surface is hidden while the services are rebuilt and shown again before decoding
        // restarts.
        svScreenView.visibility = View.GONE
        recordDebugLog("userStatus","user switch device get success-->(did:${devices?.did})------------------------------->")
        // The old service objects are replaced, not reconnected. Decoding on the new
        // h264VideoService starts on the current surface when it is valid, or from surfaceCreated.
        initControlServer()
        initH264VideoService()
        initActionService()
        // Nulling the subscriber makes getDeviceControlInfo build one that captures the new flag.
        // getDeviceConnectInfoListener is kept, because its callback reads the current service
        // fields rather than a captured value.
        deviceControlInfoListener = null
        initControlServerConnectInfo()
        initAVTServerConnectInfo()
        svScreenView.visibility = View.VISIBLE
        surfaceHolder?.let { h264VideoService.startDecoder(phoneRotation, it) }
    }

    /**
     * 根据设备信息生成连接服务器的参数
     */
    private fun getDeviceConnectParam(result: DeviceInfoResult) {
        //连接参数初始化
        controlParam = ConnectControlParam(
                jwt,
                result.user_uid,
                result.dev_id)
        avtParam = ConnectControlParam(
                jwt,
                result.user_uid,
                result.dev_id
        )
    }

    /**
     * 获取设备唯一标识
     */
    private fun getDeviceOnlyFlag(result: DeviceInfoResult) {
        // Formats user_uid and dev_id into the key used by the shared control-info map, so two
        // devices share cached info only when both ids match.
        deviceOnlyFlag = String.format(getString(R.string.wd_device_only_flag), result.user_uid, result.dev_id)
    }

    /**
     * 创建command控制连接
     */
    private fun initControlServer(){
        // The listener reacts only to DEVICE_LOCK failures by showing the lock message and
        // closing; other connect results fall through to the base class.
        controlServer = ControlService(this, devices)
        controlServer.setOnConnectListener(object : ControlService.OnConnectListener(){
            override fun onConnectComplete(status: Boolean, code: Int) {
                super.onConnectComplete(status, code)
                if(!status && code == ControlService.DEVICE_LOCK){
                    // Skips the UI update when the page is already closing, so it cannot run after
                    // teardown.
                    if(!isFinishing){
                        loadBar.visibility = View.GONE
                        findViewById<TextView>(R.id.textHint).setText(getString(R.string.wd_device_lock))
                        ToastUtil.show(this@PhoneViewActivity, getString(R.string.wd_device_lock))
                        finish()
                    }
                }
            }

            override fun onSetClarity(isSetSuccess: Boolean) {
                super.onSetClarity(isSetSuccess)
                // Saves clarityValue only when the server confirms. updateClarity then redraws the
                // label from the stored value. For example, with "1" stored, a failed switch to 0
                // first shows the HD label from the dialog, then returns it to SD.
                if(isSetSuccess){
                    SharedPreferencesUtil.saveData(this@PhoneViewActivity, "clarity_type_value", clarityValue)
                    showToast(this@PhoneViewActivity, getString(R.string.wd_set_clarity_success))
                } else {
                    showToast(this@PhoneViewActivity, getString(R.string.wd_set_clarity_fail))
                }
                updateClarity()
            }

            override fun onCleanBackground(isSuccess: Boolean) {
                super.onCleanBackground(isSuccess)
                if(!isSuccess){
                    showToast(this@PhoneViewActivity, getString(R.string.wd_clean_fail))
                }
            }

            override fun onInstallApk(isCommandSuccess: Boolean, isInstallSuccess: Boolean, apkInfo: String) {
                super.onInstallApk(isCommandSuccess, isInstallSuccess, apkInfo)
                // Three outcomes: the command failed, the install failed, or the install
                // succeeded; the last two include apkInfo in the message.
                if(isCommandSuccess){
                    if(isInstallSuccess){
                        showToast(this@PhoneViewActivity,
                                String.format(getString(R.string.wd_install_apk_success), apkInfo))
                    } else {
                        showToast(this@PhoneViewActivity,
                                String.format(getString(R.string.wd_install_apk_fail), apkInfo))
                    }
                } else {
                    showToast(this@PhoneViewActivity, getString(R.string.wd_command_execute_fail))
                }
            }

            override fun onPushFile(isSuccess: Boolean, fileInfo: String) {
                super.onPushFile(isSuccess, fileInfo)
                if(isSuccess){
                    showToast(this@PhoneViewActivity,
                            String.format(getString(R.string.wd_push_file_success), fileInfo))
                } else {
                    showToast(this@PhoneViewActivity,
                            String.format(getString(R.string.wd_push_file_fail), fileInfo))
                }
            }
        })
    }

    /**
     * 获取控制服务器连接信息并建立连接
     */
    private fun initControlServerConnectInfo(){
        LogUtil.e("initControlServer","deviceFlag=$deviceOnlyFlag")

        // A cached entry from the device list lets the connection start at once, without an HTTP
        // request.
        controlConnectInfo = DeviceListFragment.getControlInfoMap().get(deviceOnlyFlag)
        if (controlConnectInfo != null) {//存在直接建立连接
            LogUtil.e("initControlServer","controlConnectInfo != null")
            connectControlServer(controlConnectInfo!!)
        } else {//不存在，获取控制服务器信息并连接
            LogUtil.e("initControlServer","controlConnectInfo == null")
            getDeviceControlInfo()
        }
    }

    /**
     * 获取设备的控制服务器连接信息
     */
    private fun getDeviceControlInfo(){
        // The subscriber is reused for later requests of the same device and rebuilt on a device
        // switch. It stores the result under the flag it was built for, and connects only while
        // that flag is still current.
        val requestFlag = deviceOnlyFlag
        // The subscriber is created once per device and reused for repeat requests.
        if (deviceControlInfoListener == null) {
            deviceControlInfoListener = object : HttpSimpleSubscriber<DeviceControlServerInfoResult>(this) {
                override fun onSubscriberNext(retData: DeviceControlServerInfoResult?) {
                    LogUtil.e("getDeviceControlInfo", "retData=$retData")
                    if (retData != null) {
                        // The result is cached even when the user has since switched, so a later
                        // open of that device finds it in the map.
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
        // Sends the controlParam that is current when this call runs.
        HttpRequest.getInstance(this, UriConstants.HOST_GO).getDeviceControlInfo(controlParam, this, deviceControlInfoListener)
    }

    /**
     * 建立command控制链接
     */
    private fun connectControlServer(info: DeviceControlServerInfoResult) {
        // The host and port must be set on the service before connect is called.
        controlServer.configServerInfo(info.host, info.port)
        controlServer.connect(controlParam)
    }
    /**
     * 获取用户网络运营商（电信、移动、联通）
     */
    private fun getNetWorkOperator() {
        // 0 means no lookup has been done yet. Both success and error set a value of 1, 2, 3 or
        // -1, never 0, so only the first call on this page makes the request.
        if (netWorkOperator == 0) {
            if (getNetWorkListener == null) {
                getNetWorkListener = object : HttpSimpleSubscriber<UserNetWorkResult>(this) {
                    override fun onSubscriberNext(retData: UserNetWorkResult?) {
                        LogUtil.e("getNetWorkOperator", "retData=$retData")
                        //1：电信运营商，2：移动运营商，3：联通运营商
                        netWorkOperator = -1
                        retData?.let {
                            USER_IP = it.ip
                            // The isp text is matched by substring in the order shown; a text that
                            // matches none of the three gives -1.
                            netWorkOperator = if (retData.isp.contains("电信")) {
                                1
                            } else if (retData.isp.contains("移动")) {
                                2
                            } else if (retData.isp.contains("联通")) {
                                3
                            } else {
                                -1
                            }
                        }

                        avtParam.netType = netWorkOperator
                        recordDebugLog("userStatus","user getUserNetWork UserNetWorkResult=$retData--->netWorkOperator=${netWorkOperator}")
                        getDeviceConnectInfo()
                    }

                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("getNetWorkOperator", "onSubscriberError msg=${msg}")
                        netWorkOperator = -1
                        avtParam.netType = netWorkOperator
                        recordDebugLog("userStatus","user getUserNetWork errorCode=$errorCode--->netWorkOperator=$netWorkOperator")
                        // A failed lookup still continues to the connection request, with netType
                        // -1, so a missing operator does not block the connection.
                        getDeviceConnectInfo()
                    }
                }
            }
            HttpRequest.getInstance(this).getUserNetWork(this, getNetWorkListener)
        } else {
            // After a device switch, the stored operator is reused and the request goes straight
            // to connection info.
            avtParam.netType = netWorkOperator
            recordDebugLog("userStatus","user switch device netWorkOperator=$netWorkOperator}")
            getDeviceConnectInfo()
        }
    }
    /**
     * 初始化音视服务器连接信息并建立连接
     */
    private fun initAVTServerConnectInfo(){
        LogUtil.e("initServerConnectInfo","init server connect info")
        getNetWorkOperator()
    }
    /**
     * 获取设备的音视服务器连接信息
     */
    private fun getDeviceConnectInfo(){
        // The icon is drawn first from the locally set netType; connectAVTServer redraws it after
        // the server returns its own value.
        findViewById<TextView>(R.id.textHint).setText(getString(R.string.wd_get_connect_list_text))
        showNetWorkTypeIcon()
        if (getDeviceConnectInfoListener == null) {
            getDeviceConnectInfoListener = object : HttpSimpleSubscriber<DeviceConnectInfoResult>(this) {
                override fun onSubscriberNext(retData: DeviceConnectInfoResult?) {
                    LogUtil.e("getDeviceConnectInfo", "retData=$retData")
                    if (retData != null) {
                        connectAVTServer(retData)
                    }
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("getDeviceConnectInfo", "onSubscriberError msg=$msg")
                    loadBar.visibility = View.GONE
                    findViewById<TextView>(R.id.textHint).setText(getString(R.string.wd_get_connect_fail  )+"($errorCode)")
                }
            }
        }
        HttpRequest.getInstance(this, UriConstants.HOST_GO).getDeviceConnectInfo(avtParam, this, getDeviceConnectInfoListener)
    }
    /**
     * 建立链接
     */
    private fun connectAVTServer(connectInfo: DeviceConnectInfoResult){
        // The server's netType replaces the locally found operator and is copied to the shared
        // companion fields.
        avtParam.netType = connectInfo.netType
        SERVER_IP = connectInfo.host
        USER_NETWORK = avtParam.netType
        recordDebugLog("userStatus","server return netType=${avtParam.netType}")
        showNetWorkTypeIcon()
        // Video and input connect to the same host, on videoPort and touchPort respectively.
        connectH264VideoService(connectInfo)
        connectActionService(connectInfo)
    }


    /**
     * 打开视频流
     */
    private fun initH264VideoService(){
        h264VideoService = H264VideoService(this, devices, h264Decoder)
        h264VideoService.setOnConnectListener(object : H264VideoService.OnConnectListener(){
            override fun onConnecting() {
                super.onConnecting()
                loadView.visibility = View.VISIBLE
                loadBar.visibility = View.VISIBLE
                findViewById<TextView>(R.id.textHint).text = getString(R.string.connecting_cloud_phone_hint_text)
            }

            // Both results only change the hint text; the loading views stay visible here.
            override fun onConnectComplete(status: Boolean) {
                loadView.visibility = View.VISIBLE
                loadBar.visibility = View.VISIBLE
                if (status) {
                    findViewById<TextView>(R.id.textHint).text = getString(R.string.connecting_success_hint_text)
                } else {
                    findViewById<TextView>(R.id.textHint).text = getString(R.string.connect_fail_hint_text)
                }
            }

            override fun onClose(code: Int, reason: String) {
                // Close code 4001 shows the token-check message but, unlike onFail, does not close
                // the page.
                if(code == 4001){
                    if(!isFinishing){
                        loadBar.visibility = View.GONE
                        findViewById<TextView>(R.id.textHint).setText(getString(R.string.token_check_fail_hint_text))
                        ToastUtil.show(this@PhoneViewActivity, getString(R.string.token_check_fail_hint_text))
                    }
                }
            }

            override fun onFail(errorCode: Int) {
                if(!isFinishing){
                    loadBar.visibility = View.GONE
                    findViewById<TextView>(R.id.textHint).setText(getString(R.string.connect_fail_hint_text)+"("+errorCode+")")
                    ToastUtil.show(this@PhoneViewActivity, getString(R.string.connect_fail_contact_hint_text)+"("+errorCode+")")
                    // Any connection failure closes the page after showing the error code.
                    finish()
                }
            }
        })
        h264VideoService.setOnVideoDecoderListener(H264VideoDecoderListener(this))
    }

    /**
     * 连接视频流
     */
    private fun connectH264VideoService(connectInfo: DeviceConnectInfoResult){
        h264VideoService.configServerInfo(connectInfo.host, connectInfo.videoPort)
        h264VideoService.connect(avtParam)
    }

    /**
     * 连接操作流
     */
    private fun initActionService(){
        actionService = ActionService(this, devices)
        actionService.setOnConnectListener(ActionServiceConnectListener())
    }

    private fun connectActionService(connectInfo: DeviceConnectInfoResult){
        actionService.configServerInfo(connectInfo.host, connectInfo.touchPort)
        actionService.connect(avtParam)
    }

    /**
     * 切换清晰度
     */
    fun settingClarity(value: Int) {
        // Stored as a string so that onSetClarity can persist exactly the requested level.
        clarityValue = value.toString()
        controlServer.settingClarity(value)
    }

    /**
     * 更新清晰度显示
     */
    fun updateClarity() {//更新状态
        // Reads the saved level with a default of "1". "0" to "3" map to HD, SD, FLU and TS
        // labels, and any other value shows SD.
        when (SharedPreferencesUtil.getData(this, "clarity_type_value", "1") as String) {
            "0" -> clarityBtn?.text = getString(R.string.wd_clarity_HD)
            "1" -> clarityBtn?.text = getString(R.string.wd_clarity_SD)
            "2" -> clarityBtn?.text = getString(R.string.wd_clarity_FLU)
            "3" -> clarityBtn?.text = getString(R.string.wd_clarity_TS)
            else ->  clarityBtn?.text = getString(R.string.wd_clarity_SD)
        }

    }

    private fun showNetWorkTypeIcon() {
        // Posted to the UI thread so it can be called from network callbacks.
        runOnUiThread {
            dotView.setNetWorkTypeIcon(avtParam.netType)
        }
    }

    private fun showFileStoreDialog(){
        if (devices != null) {
            // A new dialog is built on every open, bound to the current device.
            fileStoreDialog = FileStoreFragmentDialog.getInstance(devices!!)
            fileStoreDialog?.setOnSelectFileListListener(FileStoreCallback)
            fileStoreDialog?.show(this@PhoneViewActivity.supportFragmentManager, "FileStoreFragmentDialog")
        } else {
            showToast(this, getString(R.string.wd_get_device_info_fail))
        }
    }

    /**
     * 显示清晰度选择面板
     */
    private fun showSwitchClarityDialog() {
        devices?.let {
            // Built once, with the device current at first open, and reused; the chosen level goes
            // to settingClarity.
            if (switchClarityDialog == null) {
                switchClarityDialog = SwitchClarityDialog(this, it).apply {
                    setClarityListener { clarityName, clarityValue ->
                        clarityBtn?.text = clarityName
                        settingClarity(clarityValue)
                    }
                }
            }
            switchClarityDialog?.show()
        }

    }

    private fun showStickerRecordDialog(){
        // Built once; each dismiss closes the device clipboard.
        if(null == stickerRecordDialog){
            stickerRecordDialog = StickerRecordDialog(this).apply {
                setSelectRecordListener {
                    controlServer.useClipboard(it)
                    showToast(this@PhoneViewActivity, getString(R.string.wd_send_success))
                }
            }
            stickerRecordDialog?.setOnDismissListener {
                controlServer.closeClipboard()
            }
        }
        stickerRecordDialog?.let {
            // The clipboard is opened on every show, before the dialog appears, to pair with the
            // close on dismiss.
            controlServer.openClipboard()
            it.show()
        }
    }


    private fun showSwitchDeviceDialog(){
        // Built once, with the device and list current at first open; a selection runs
        // switchDevice.
        if (switchDeviceDialog == null) {
            switchDeviceDialog = SwitchDeviceDialog(this, devices, deviceList).apply {
                setSelectDeviceListener {
                    switchDevice(it)
                }
            }
        }
        switchDeviceDialog?.show()
    }

    /**
     * 显示反馈面板
     */
    private fun showBugDialog(){
        // When no device is set, no dialog is created and the check below skips showing.
        devices?.let {
            if (feedbackDialog == null) {
                feedbackDialog = FeedbackDialog(this, it, FeedbackDialog.TYPE_CLOUD_PHONE).apply {
                    //上传日志完成监听
                    setOnUploadLogStatus(BugIdCallback(this@PhoneViewActivity))
                }
            }
        }

        // Avoids calling show on a dialog that is already visible.
        if(feedbackDialog != null && !feedbackDialog!!.isShowing){
            feedbackDialog!!.show()
        }
    }

    /**
     * 显示录屏面板
     */
    fun showRecordDialog(){
        // Created once, and only while the Activity is alive. Confirming asks the system for
        // screen-capture permission, and the answer arrives in onActivityResult under
        // REQUEST_SCREEN_RECORD.
        if (uploadDeviceScreenDialog == null && ContextUtil.isActivityAlive(this)) {
            uploadDeviceScreenDialog = UploadDeviceScreenDialog(this)
            uploadDeviceScreenDialog?.setOnSureClick {
                //录屏
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mProjectionManager = (getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
                    mProjectionManager?.let {
                        startActivityForResult(it.createScreenCaptureIntent(), REQUEST_SCREEN_RECORD)
                    }
                }
            }
        }
        uploadDeviceScreenDialog?.showRecordHint()
    }

    /**
     * 显示视频上传对话框
     */
    fun showUploadRecordDialog(bugId: String?){
        uploadDeviceScreenDialog?.showUploadHint(bugId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.e(TAG,"requestCode=$requestCode---->resultCode=$resultCode")
        // Recording starts only when the code matches, the result is RESULT_OK and a projection
        // can be obtained from the returned data; a missing intent or projection shows an error
        // toast.
        if (requestCode == REQUEST_SCREEN_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (data != null) {
                        val mediaProjection = mProjectionManager?.getMediaProjection(resultCode, data)
                        if(mediaProjection != null){
                            startMediaRecord(mediaProjection)
                        } else {
                            ToastUtil.show(this, getString(R.string.record_screen_error_text))
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.record_screen_error_text))
                    }
                }
            } else {
                LogUtil.e(TAG, "user cancle")
            }
        }
    }

    private fun startMediaRecord(projection: MediaProjection) {
        // Each call builds a new recorder with its own listener and starts it with the granted
        // projection.
        mediaRecord = MediaRecordUtils(this)
        mediaRecord?.setOnRecordScreenListener(MediaRecordListener(this))
        mediaRecord?.startRecord(projection)
    }

    fun stopMediaRecord() {
        mediaRecord?.stopRecord()
        // Clearing the field turns a repeated stop, such as the one in finish, into a no-op.
        mediaRecord = null
    }

    override fun onResume() {
        super.onResume()
        // Hides the navigation bar again each time the page returns to the foreground.
        if(NavigationBarUtil.checkDeviceHasNavigationBar(this)){
            NavigationBarUtil.hideNavigationBar(window)
        }
    }

    /**
     * 避免用户误退出
     */
    override fun onBackPressed() {
        // Exits only on a second press within 2000 ms. For example, a press at t shows the hint; a
        // press at t + 1500 exits, while one at t + 2500 shows the hint again and restarts the
        // timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtil.show(this, getString(R.string.exit_cloud_device_hint_text))
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 统计进入、退出页面
     */
    private fun configStatistic(action: String, no: String?, du: Int){
        // Nothing is sent when the device id is null.
        no?.let {
            val params = HashMap<String, String>()
            params["action"] = action
            params["no"] = it
            params["duration"] = du.toString()
            // The enter action selects the enter event. Any other action sends the quit event
            // with the duration.
            if (action == "enter") {
                UMCustomEvents(this, "enter_yunphone", params)
            } else {
                UMCustomEvents(this, "quit_yunphone", params, du)
            }
        }
    }
}
