/*
 * Drives the screen that streams a remote phone over WebRTC and passes touch, navigation,
 * clipboard, picture quality and file actions back to it, as the view half of PhoneViewMvp. init
 * first builds the renderer listeners, the floating button and the operate bar, then reads the
 * device from the launching intent and asks the presenter to open a web socket. The presenter
 * later calls connectWebRTC, which wires the renderer into ConnectControlHelp and starts video.
 * Menu and dialog callbacks mostly forward to the presenter, while quality changes go out as JSON
 * through sendDataByText. Leaving goes through dropOutCloudPhone, guarded by an atomic flag; the
 * connection callbacks release the web socket and renderer, and all but the peer-closed one also
 * finish the activity.
 */
package com.renterix.app.mvp.phoneview

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lzf.easyfloat.enums.SidePattern
import com.renterix.app.R
import com.renterix.app.activitys.PhoneViewActivity1
import com.renterix.app.databinding.ActivityPhoneView1Binding
import com.renterix.app.dialog.CloudPhoneDeviceSwitchDialog
import com.renterix.app.dialog.CloudPhoneProfessionalModeDialogListener
import com.renterix.app.dialog.CloudPhoneProfessionalModePortraitDialog
import com.renterix.app.dialog.CloudPhoneQualitySwitchDialog
import com.renterix.app.dialog.FileStoreFragmentDialog
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.RealPointer
import com.renterix.app.model.UserDevices
import com.renterix.app.util.ByteUtil
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.showToast
import com.renterix.app.view.CloudPhoneOperateView
import com.renterix.app.webrtc.ConnectControlHelp
import com.stealthcopter.networktools.Ping
import com.stealthcopter.networktools.ping.PingResult
import com.timmy.mvp.BaseView
import com.timmy.mylibrary.MyTextureViewRenderer
import com.timmy.mylibrary.egl.CreateEglBase
import org.json.JSONObject
import org.webrtc.RendererCommon
import org.webrtc.StatsReport
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean

class PhoneViewView(internal val phoneViewActivity1: PhoneViewActivity1) : BaseView<PhoneViewView>(phoneViewActivity1), PhoneViewMvp.View {
    internal var binding: ActivityPhoneView1Binding = phoneViewActivity1.binding
    /**
     * One BigInteger.ZERO per renderer, kept index-aligned with surfaceViewRenderers; both vectors
     * are handed to ConnectControlHelp together in connectWebRTC.
     */
    internal val positionVector = Vector<BigInteger>()
    internal val surfaceViewRenderers = Vector<MyTextureViewRenderer>()
    internal val connectControlHelp = ConnectControlHelp()
    /**
     * Set by the first exit request and never cleared, so later exit taps from any menu are
     * ignored.
     */
    private val clickOnExitDeviceButton = AtomicBoolean(false)
    /**
     * Set from the intent in initData; the ping target, the file dialog and the device switch
     * dialog all read it.
     */
    private var userDevices: UserDevices? = null
    private var currentNetworkState = 0//1=0-50 2=51-100 4=其他  0=没有数据
    /**
     * The three levels are distinct bits, so setNetWorkState can test the current level with a
     * bitwise and; 0 matches none of them.
     */
    private val networkLow = 1
    private val networkMiddle = 2
    private val networkHigh = 4

    //横竖屏任务栏
    internal lateinit var mCloudPhoneOperateView: CloudPhoneOperateView
    /**
     * Last applied orientation in degrees; it starts at 0, so a first report of 0 is skipped and
     * the inflated layout stays as is.
     */
    private var orientation = 0

    //底部导航栏弹窗
    private var cloudPhoneProfessionalModePortraitDialog: CloudPhoneProfessionalModePortraitDialog? = null

    //文件上传
    private var fileStoreDialog: FileStoreFragmentDialog? = null

    /**
     * initView must run before initData, because it registers the renderer listeners and builds
     * the operate bar that later connection callbacks use.
     */
    fun init(){
        initView()
        initData()
    }

    @SuppressLint("CheckResult")
    private fun initView(){
        binding.loadView.visibility = View.VISIBLE
        binding.loadBar.visibility = View.VISIBLE
        binding.textHint.text = getString(R.string.connecting_cloud_phone_hint_text)
        initCircleMenu()
        binding.floatingView.config.gravity = Gravity.START or Gravity.END
        binding.floatingView.config.sidePattern = SidePattern.RESULT_HORIZONTAL
        // Debounced so a quick double tap opens the bottom dialog once.
        ClickUtils.applySingleDebouncing(binding.floatingView){
            showCloudPhoneProfessionalModeBottomDialog()
        }
        //横竖屏任务栏
        val decorView = getActivityContentView()
        // mCloudPhoneOperateView is lateinit and only created when the content view is found; the
        // other methods that use it assume this succeeded.
        decorView?.let {
            mCloudPhoneOperateView = CloudPhoneOperateView(phoneViewActivity1, it)
            mCloudPhoneOperateView.setCloudPhoneOperateViewListener(object: CloudPhoneOperateView.CloudPhoneOperateViewListener(){
                override fun onBack() {
                    mvpPresenter.clickReturn()
                }

                override fun onHome() {
                    mvpPresenter.onHome()
                }

                override fun onTask() {
                    mvpPresenter.onTask()
                }

                override fun onOut() {
                    dropOutCloudPhone()
                }

                override fun switchQuality() {
                    showCloudPhoneQualitySwitchDialog()
                }

                override fun switchModel() {
                    // Stores false so the next first frame does not restore the nav bar, and
                    // brings back the floating button as the way into the bottom dialog.
                    MMKVUtils.defaultHolder().encode("nav_bar_state", false)
                    binding.floatingView.visibility = View.VISIBLE
                }

                override fun switchDevice() {
                    mvpPresenter.getUserAllDevice()
                }

                override fun onUpLoad() {
                    showFileStoreDialog()
                }

                override fun onClipboard() {
                    val clipboardText = ClipboardUtils.getText().toString()
                    // Whitespace-only clipboard text counts as empty and shows a toast instead of
                    // being sent.
                    val cloudText = clipboardText.trim()
                    if (cloudText.isNotEmpty())
                        mvpPresenter.sendClipboardText(cloudText)
                    else ToastUtil.show("没有可以粘贴的文本")
                }

            })
        }
    }

    //获取内容根布局
    private fun getActivityContentView(): ViewGroup?{
        // Returns null if the content view lookup throws ClassCastException.
        try {
            val window: Window = phoneViewActivity1.window
            return window.decorView.findViewById<ViewGroup>(android.R.id.content)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        return null
    }

    private fun initCircleMenu(){
        binding.surfaceViewRenderer.setEventListener(mvpPresenter.getSurfaceViewRendererTouchListener())
        binding.surfaceViewRenderer.setOnRendererSizeChangedListener(object: MyTextureViewRenderer.OnRendererSizeChangedListener{
            // The listener receives height before width; point stores width in x and height in y,
            // which getRealPointer relies on.
            override fun onSizeChanged(height: Int, width: Int) {
                if (point == null) point = Point()
                point?.x = width
                point?.y = height
            }
        })
    }

    private fun initData(){
        // Without a device extra the screen shows a toast and closes before any connection is
        // attempted.
        val device = phoneViewActivity1.intent.getParcelableExtra<UserDevices>("key_device")
        if (device == null) {
            ToastUtil.show(phoneViewActivity1, getString(R.string.get_device_param_fail_hint_text))
            phoneViewActivity1.finish()
            return
        }
        userDevices = device
        mvpPresenter.startWebSocketConnect(device)
    }

    override fun getHttpRequest(): HttpRequest {
        return HttpRequest.getInstance(phoneViewActivity1, UriConstants.HOST_BUKAYUN)
    }

    override fun connectWebRTC(address: String, roomId: Long) {
        // Renderer setup touches views, so it runs on the UI thread; each call appends another
        // entry to both vectors.
        phoneViewActivity1.runOnUiThread {
            val eglBase = CreateEglBase.create()
            positionVector.add(BigInteger.ZERO)
            surfaceViewRenderers.add(binding.surfaceViewRenderer)
            // The renderer is initialised with the same EGL base passed to createConnect, and
            // setPositionVector is called before the connection is created.
            binding.surfaceViewRenderer.init(eglBase.eglBaseContext, mvpPresenter.getRendererEvents())
            binding.surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            binding.surfaceViewRenderer.setEnableHardwareScaler(true)
            connectControlHelp.setPositionVector(positionVector, surfaceViewRenderers)
            connectControlHelp.createConnect(phoneViewActivity1.applicationContext, "ws://$address/ws", roomId, eglBase, object: ConnectControlHelp.PeerConnectionClosedListener{
                // Releases the socket and renderer but leaves the activity open, unlike the other
                // teardown callbacks.
                override fun onPeerConnectionClosed() {
                    phoneViewActivity1.runOnUiThread {
                        mvpPresenter.releaseWsManager()
                        binding.surfaceViewRenderer.release()
                    }
                }

                override fun disconnectSuccess() {
                    // Reached after dropOutCloudPhone asks for a disconnect; it finishes the
                    // activity, then releases the socket, the renderer and the helper.
                    phoneViewActivity1.finish()
                    mvpPresenter.releaseWsManager()
                    connectControlHelp.onDisconnected()
                    binding.surfaceViewRenderer.release()
                    connectControlHelp.releaseConnectControlHelp()
                }

                override fun onDataChannelMessage(message: String) {
                    mvpPresenter.parseDataChannelMessage(message)
                }

                override fun onPeerConnectionStatsReady(reports: Array<out StatsReport>?) {
                    mvpPresenter.parseBytesReceived(reports)
                }

                override fun onChannelClose() {
                    ThreadUtils.getMainHandler().post {
                        mvpPresenter.releaseWsManager()
                        connectControlHelp.onDisconnected()
                        binding.surfaceViewRenderer.release()
                        connectControlHelp.releaseConnectControlHelp()
                        phoneViewActivity1.finish()
                    }
                }

            })
            // Video starts only after the connection and its listener exist.
            connectControlHelp.startVideoSource()
        }
    }

    override fun onFirstFrameRendered() {
        val mKv = MMKVUtils.defaultHolder()
        // Preferences are read on the calling thread; only the view changes are posted to the main
        // thread.
        val showNavBar = mKv.decodeBool("nav_bar_state", false)
        val quality = mKv.decodeInt("quality_id", PhoneViewConfig.Picture_QUALITY_AUTO)
        ThreadUtils.getMainHandler().post {
            binding.loadView.visibility = View.GONE
            if (showNavBar)
                // The second post runs in a later main loop pass, after the load view has been
                // hidden.
                ThreadUtils.getMainHandler().post {
                    mCloudPhoneOperateView.addState(CloudPhoneOperateView.STATUS_SHOW_NAV_BAR)
                }
            // Sends the saved quality to the remote side so it matches the label shown locally.
            setQuality(quality)
        }
    }

    override fun onDisconnected() {
        phoneViewActivity1.runOnUiThread {
            mvpPresenter.releaseWsManager()
            binding.surfaceViewRenderer.release()
            phoneViewActivity1.finish()
        }
    }

    override fun getUserDevicesListFailed() {

    }

    override fun getUserDevicesListSuccess(deviceList:ArrayList<UserDevices>) {
        showDeviceSwitchDialog(deviceList)
    }

    fun onBackPressed() {
        mvpPresenter.clickReturn()
    }

    private var point: Point? = null
    /**
     * Maps a touch point to fractions of the rendered size. With point 720x1280 and rotation 90,
     * touch (360, 320) gives realX = (1280-320)/1280 = 0.75 and realY = 360/720 = 0.5. Any
     * rotation other than 0 or 90 leaves both at 0.
     */
    override fun getRealPointer(x: Float, y: Float): RealPointer {
        val realPointer = RealPointer()
        val realWidth = point!!.x
        val realHeight = point!!.y
        var realX = 0f
        var realY = 0f
        val rotation: Float = binding.frameLayout.rotation
        if (rotation == 90f) {
            realX = (realHeight - y) / realHeight
            realY = x / realWidth
        } else if (rotation == 0f) {
            realX = x / realWidth
            realY = y / realHeight
        }
        realPointer.realX = realX
        realPointer.realY = realY
        return realPointer
    }

    override fun sendDataByText(data: ByteArray, ordered: Boolean) {
        // Forwards the bytes through the connection helper with ordered always passed as true.
        connectControlHelp.sendDataByText(data, true)
    }

    //横竖屏切换
    override fun changeScreenOrientation(orientation: Int) {
        // Repeated reports of the same orientation are ignored. 90 selects landscape; any other
        // value selects portrait.
        if (this.orientation == orientation)
            return
        this.orientation = orientation
        if (orientation == 90){
            ThreadUtils.getMainHandler().post {
                // The renderer's display size is set to 1280x720 before the frame is rotated, then
                // the operate bar adjusts its margins.
                binding.surfaceViewRenderer.setWindowsDisplay(1280, 720)
                rotationLandscape()
                mCloudPhoneOperateView.changeSurfaceViewMargin()
            }
        } else {
            ThreadUtils.getMainHandler().post {
                binding.surfaceViewRenderer.setWindowsDisplay(720, 1280)
                rotationPortrait()
                mCloudPhoneOperateView.changeSurfaceViewMargin()
            }
        }
    }

    private fun rotationLandscape(){
        val displayMetrics = DisplayMetrics()
        val windowManager = phoneViewActivity1.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val w = ScreenUtils.getScreenWidth()
        val h = ScreenUtils.getScreenHeight()
        // The frame gets swapped dimensions and is rotated about its centre. For a 1080x2340
        // screen the frame is 2340x1080 and is offset by x = -630, y = 630, which puts its centre
        // at (540, 1170), the screen centre.
        val layoutParams2 = ConstraintLayout.LayoutParams(h, w)
        binding.frameLayout.layoutParams = layoutParams2
        binding.frameLayout.rotation = 90f
        val x = ((w - h) / 2).toFloat()
        val y = ((h - w) / 2).toFloat()
        binding.frameLayout.x = x
        binding.frameLayout.y = y
    }

    private fun rotationPortrait(){
        val dm = DisplayMetrics()
        val wm = phoneViewActivity1.windowManager
        wm.defaultDisplay.getMetrics(dm)
        // The frame is reset to the full display size with no rotation or offset, undoing
        // rotationLandscape.
        val width = dm.widthPixels
        val height = dm.heightPixels
        val layoutParams2 = ConstraintLayout.LayoutParams(width, height)
        binding.frameLayout.layoutParams = layoutParams2
        binding.frameLayout.rotation = 0f
        binding.frameLayout.x = 0f
        binding.frameLayout.y = 0f
    }

    //检测网络是否正常
    override fun setNetWorkState(fps: Int) {
        // Only the host part before any colon in lanAddr is pinged; with no address, nothing is
        // measured or updated.
        val desAddr = userDevices?.lanAddr?.split(":")?.get(0) ?: ""
        if (desAddr.isNotEmpty()) {
            // doPing returns its result directly, so this call waits on the current thread for up
            // to the 200 ms timeout; only the view updates are posted to the UI thread.
            val result: PingResult = Ping.onAddress(desAddr).setTimeOutMillis(200).doPing()
            // An unreachable host is reported as -1 ms, which falls into the else branch and shows
            // in the high-delay colour.
            val time = if (result.isReachable) result.timeTaken.toLong() else -1L
            phoneViewActivity1.runOnUiThread {
                val bytesReceivedOnLineKb = mvpPresenter.getBytesReceivedOnLine()
                val bps = ByteUtil.byte2FitMemorySize(bytesReceivedOnLineKb.toLong())
                if (::mCloudPhoneOperateView.isInitialized) {
                    mCloudPhoneOperateView.setNetWorkInfo(time, fps, bps)
                }
                cloudPhoneProfessionalModePortraitDialog?.takeIf { it.isShow() }?.updateFps(time, fps, bps)
                binding.textViewNetworkDelay.text = "${time}ms"
                // The colour is only set when the level changes. For example, 30 ms with state 0
                // sets the first colour and state 1, and a later 40 ms leaves it alone.
                when(time) {
                    in 0..50 -> {
                        if ((currentNetworkState and networkLow) == 0){
                            binding.textViewNetworkDelay.setTextColor(ContextCompat.getColor(phoneViewActivity1, R.color.color_00d495))
                            currentNetworkState = networkLow
                        }
                    }
                    in 51..100 -> {
                        if ((currentNetworkState and networkMiddle) == 0){
                            binding.textViewNetworkDelay.setTextColor(ContextCompat.getColor(phoneViewActivity1, R.color.color_f7bd00))
                            currentNetworkState = networkMiddle
                        }
                    }
                    else -> {
                        if ((currentNetworkState and networkHigh) == 0){
                            binding.textViewNetworkDelay.setTextColor(ContextCompat.getColor(phoneViewActivity1, R.color.color_ff2929))
                            currentNetworkState = networkHigh
                        }
                    }
                }
            }
        }
    }

    //显示上传文件(或apk)的Dialog
    private fun showFileStoreDialog(){
        if (userDevices != null) {
            // The dialog is kept in a field and cleared when the user picks files; only the first
            // selected file is handled.
            fileStoreDialog = WeakReference(FileStoreFragmentDialog.getInstance(userDevices!!)).get()
            fileStoreDialog?.setOnSelectFileListListener{ uploadType, userSelectFile2 ->
                fileStoreDialog = null
                if (uploadType == "apk"){
                    val file = userSelectFile2[0]
                    // In apk mode a URL ending in .apk, with any letter case, is installed; any
                    // other file is uploaded instead.
                    if (file.url.endsWith(".apk", true)) {
                        //安装Apk
                        mvpPresenter.installApk(file)
                    } else {
                        mvpPresenter.uploadFile(file)
                    }
                } else if (uploadType == "file"){
                    val file = userSelectFile2[0]
                    mvpPresenter.uploadFile(file)
                }
            }
            fileStoreDialog?.show(phoneViewActivity1.supportFragmentManager, "FileStoreFragmentDialog")
        } else {
            phoneViewActivity1.showToast(getString(R.string.wd_get_device_info_fail))
        }
    }

    /**
     * The presenter is looked up through getPresenter on every access.
     */
    internal val mvpPresenter: PhoneViewMvp.Presenter
        get() = getPresenter(PhoneViewPresenter::class.java) as PhoneViewMvp.Presenter

    //显示竖屏下的底部弹窗
    private fun showCloudPhoneProfessionalModeBottomDialog(){
        val dialogListener = object: CloudPhoneProfessionalModeDialogListener {
            override fun exitCloudPhone() {
                dropOutCloudPhone()
            }
            override fun switchProfessionalMode() {
                mCloudPhoneOperateView.switchProfessionalMode(CloudPhoneOperateView.STATUS_SHOW_ALL)
                binding.floatingView.visibility = View.GONE
            }

            override fun qualitySwitch(currentQuality: Int) {
                setQuality(currentQuality)
            }

            override fun appList() {
                mvpPresenter.onTask()
            }

            override fun cloudPhoneBack() {
                mvpPresenter.clickReturn()
            }

            override fun cloudPhoneHome() {
                mvpPresenter.onHome()
            }

            override fun installApp() {
                showFileStoreDialog()
            }

            override fun onDismiss() {
                // Clearing the field stops setNetWorkState from pushing stats into a closed
                // dialog.
                cloudPhoneProfessionalModePortraitDialog = null
            }

            override fun switchNavBar(state: Boolean) {
                if (state) {
                    mCloudPhoneOperateView.addState(CloudPhoneOperateView.STATUS_SHOW_NAV_BAR)
                } else {
                    mCloudPhoneOperateView.removeState(CloudPhoneOperateView.STATUS_SHOW_NAV_BAR)
                }
            }

            override fun dropOut() {
                dropOutCloudPhone()
            }
        }
        cloudPhoneProfessionalModePortraitDialog = CloudPhoneProfessionalModePortraitDialog.show(phoneViewActivity1, dialogListener)
    }

    //设置画质弹窗
    private fun showCloudPhoneQualitySwitchDialog(){
        CloudPhoneQualitySwitchDialog.show(phoneViewActivity1,
            object: CloudPhoneQualitySwitchDialog.DialogListener{
                override fun qualitySwitch(currentQuality: Int) {
                    setQuality(currentQuality)
                }
            })
    }

    //显示切换设备的弹窗
    private fun showDeviceSwitchDialog(deviceList:ArrayList<UserDevices>){
        CloudPhoneDeviceSwitchDialog.show(phoneViewActivity1, deviceList, userDevices!!, object : CloudPhoneDeviceSwitchDialog.DialogListener{
            override fun deviceSwitch(clickDevice: UserDevices) {
                // The chosen device is stored on the activity before the normal exit path runs.
                phoneViewActivity1.switchDevice = clickDevice
                dropOutCloudPhone()
            }
        })
    }

    private fun dropOutCloudPhone(){
        // compareAndSet lets only the first exit request act.
        if (clickOnExitDeviceButton.compareAndSet(false, true)) {
            // A hidden load view means the stream is already showing, so the disconnect goes
            // through the helper and disconnectSuccess finishes the activity. Otherwise the
            // connection is still loading and the activity is finished at once.
            if (binding.loadView.visibility == View.GONE) {
                binding.loadView.visibility = View.VISIBLE
                binding.loadBar.visibility = View.VISIBLE
                binding.textHint.text = getString(R.string.disconnecting_cloud_phone_hint_text)
                connectControlHelp.onDisconnected()
            } else {
                phoneViewActivity1.finish()
            }
        }
    }

    internal fun setQuality(currentQuality: Int) {
        // The first quality check that passes picks the label; the command is sent whether or not
        // any check passes.
        if (PhoneViewConfig.checkPictureQualityStatusEnable(currentQuality, PhoneViewConfig.Picture_QUALITY_SD)) {
            mCloudPhoneOperateView.changeQualityText("画质切换(流畅)")
        } else if (PhoneViewConfig.checkPictureQualityStatusEnable(currentQuality, PhoneViewConfig.Picture_QUALITY_HD)) {
            mCloudPhoneOperateView.changeQualityText("画质切换(标准)")
        } else if (PhoneViewConfig.checkPictureQualityStatusEnable(currentQuality, PhoneViewConfig.Picture_QUALITY_FHD)) {
            mCloudPhoneOperateView.changeQualityText("画质切换(高清)")
        } else if (PhoneViewConfig.checkPictureQualityStatusEnable(currentQuality, PhoneViewConfig.Picture_QUALITY_AUTO)) {
            mCloudPhoneOperateView.changeQualityText("画质切换(自动)")
        }
        // Builds {"cmd":"change_picture_quality","body":{"quality":n}} and sends it as UTF-8 bytes
        // over the data channel.
        val jsonObject = JSONObject()
        jsonObject.put("cmd", "change_picture_quality")
        val body = JSONObject()
        body.put("quality", currentQuality)
        jsonObject.put("body", body)
        val jString = jsonObject.toString()
        sendDataByText(jString.toByteArray(), true)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Requires mCloudPhoneOperateView to have been created in initView.
        mCloudPhoneOperateView.changeScreenOrientation()
    }
}
