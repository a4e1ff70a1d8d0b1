/*
 * Full-screen activity that hosts a device view. It builds its layout through view binding and
 * passes back presses and configuration changes to a PhoneViewView/PhoneViewPresenter pair. It
 * keeps the screen on while open and releases that flag once in onDestroy. If switchDevice is set,
 * finish reopens the activity for that device.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.renterix.app.R
import com.renterix.app.databinding.ActivityPhoneView1Binding
import com.renterix.app.model.UserDevices
import com.renterix.app.mvp.phoneview.PhoneViewPresenter
import com.renterix.app.mvp.phoneview.PhoneViewView

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 控制界面
 */
class PhoneViewActivity1: BaseActivity() {
    companion object {
        val TAG = "GXL_PhoneView"

        /**
         * Intent extra key under which starter stores the UserDevices to open.
         */
        const val KEY_DEVICE = "key_device";

        fun starter(ctx: Context, devices: UserDevices) {
            val intent = Intent(ctx, PhoneViewActivity1::class.java);
            intent.putExtra(KEY_DEVICE, devices);
            ctx.startActivity(intent);
        }
    }

    /**
     * Flips to true on the first onDestroy so the release work runs only once.
     */
    private val isRelease = AtomicBoolean(false)

    lateinit var binding: ActivityPhoneView1Binding
    lateinit var phoneViewView: PhoneViewView
    /** 关闭界面后要切换打开的设备 */
    var switchDevice: UserDevices? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_view_1;
    }

    override fun userViewBinding(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because Android rejects window features requested after
        // the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Display cutout modes exist from API 28, so on older devices content simply stays out of
        // the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    override fun getViewBindingView(): View {
        // binding is assigned here, so it is only safe to read after the base class has asked for
        // the view.
        binding = ActivityPhoneView1Binding.inflate(layoutInflater)

        return binding.root
    }

    override fun initView() {
        // addPresenter returns the base view type, so the cast is needed to reach init and the
        // other PhoneViewView calls.
        phoneViewView = PhoneViewView(this)
                .addPresenter(PhoneViewPresenter()) as PhoneViewView
        phoneViewView.init()

        // Keeps the display awake during the session; onDestroy clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onBackPressed() {
        phoneViewView.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy();

        // 避免重复释放
        if (this.isRelease.compareAndSet(false, true)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 释放内存
        System.gc();
    }

    override fun finish() {
        super.finish();
        // With switchDevice set to device B, finish closes this screen and then calls
        // starter(this, B), so a new instance opens for B.
        val switchDevice = this.switchDevice ?: return
        Companion.starter(this, switchDevice);
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        phoneViewView.onConfigurationChanged(newConfig)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Immersive flags are cleared when the system bars appear, so they are set again each time
        // focus returns.
        if (hasFocus) {
            setFullScreen()
        }
    }

    private fun setFullScreen() {
        val decorView = window.decorView

        // 沉浸式全屏，隐藏状态栏和虚拟按键
        decorView.systemUiVisibility = (
                      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 这个就是隐藏虚拟按键，其他的也只是延伸内容到那里，这个才是让虚拟按键不显示的标志
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }
}
