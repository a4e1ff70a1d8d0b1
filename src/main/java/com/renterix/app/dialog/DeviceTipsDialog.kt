/*
 * Shows a centered result dialog whose icon and text are set by showTips, and whose button passes
 * the stored success flag to the listener from setKnowListener before dismissing. showTips calls
 * show() first so onCreate has inflated the views it then fills.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import com.renterix.app.R
import kotlinx.android.synthetic.main.dialog_tips.*

/**
 * details:设备创建成功或失败的反馈提示
 */
class DeviceTipsDialog(context: Context) : Dialog(context) {

    private var knowListener: ((isSuccess: Boolean) -> Unit)? = null

    //是否创建成功
    private var isSuccess: Boolean = true

    //设置知道了点击回调
    fun setKnowListener(listener: (isSuccess: Boolean) -> Unit) {
        this.knowListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tips)
        initAttribute()
        initEvent()
    }

    private fun initAttribute() {
        window?.also {
            //透明背景
            it.setBackgroundDrawableResource(android.R.color.transparent)
            //布局居中，添加默认的动画效果
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.dialogWindowAnim)
            //宽度为屏幕宽度的0.66
            val size = Point()
            it.windowManager.defaultDisplay.getRealSize(size)
            // Width is 66% of the real screen width, truncated, e.g. 1080 × 0.66 = 712.8 becomes
            // 712.
            it.attributes.width = (size.x * 0.66f).toInt()
            //背景阴影强度
            it.attributes.dimAmount = 0.5f
        }
        // Outside taps are ignored but the back key still cancels, and that path dismisses without
        // invoking knowListener.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(true)
    }

    /**
     * details：显示返回的提示信息
     */
    fun showTips(tips: String, isSuccess: Boolean = true) {
        // show() must come first: the first show() runs onCreate, which inflates tipText and
        // tipsImg.
        show() //显示弹窗
        tipText.text = tips
        this.isSuccess = isSuccess
        //图标处理
        if (isSuccess) {
            tipsImg.setImageResource(R.drawable.vip_img_wancheng)
        } else {
            tipsImg.setImageResource(R.drawable.vip_img_shibai)
        }
    }

    private fun initEvent() {
        btnKnown.setOnClickListener {
            // Reports the flag from the most recent showTips call.
            knowListener?.invoke(isSuccess)
            dismiss()
        }
    }
}
