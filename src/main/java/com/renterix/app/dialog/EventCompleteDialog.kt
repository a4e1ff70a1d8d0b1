/*
 * Shows a centered prompt whose title, optional subtitle and button label come from showDialog.
 * Its button opens an activity in com.renterix.app.activitys named by the className passed there.
 * showDialog calls show() first so onCreate has inflated the views, then stores className for the
 * click handler. The click resolves the class by reflection, starts it, and dismisses the dialog
 * whether the launch succeeded, failed or had no name.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_event_complete.*

class EventCompleteDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_event_complete)
        initAttribute()
        initView()
        initEvent()
    }

    private fun initAttribute() {
        window?.also {
            //透明背景
            it.setBackgroundDrawableResource(android.R.color.transparent)
            //布局居中，添加默认的动画效果
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.dialogWindowAnim)
            //宽度为屏幕宽度的0.77
            val size = Point()
            it.windowManager.defaultDisplay.getRealSize(size)
            // Width is 77% of the real screen width, truncated, e.g. 1080 × 0.77 = 831.6 becomes
            // 831.
            it.attributes.width = (size.x * 0.77f).toInt()
            //背景阴影强度
            it.attributes.dimAmount = 0.5f
        }
        // Only closeBtn, clickBtn or the back key close the dialog; outside taps are ignored.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(true)
    }

    // Null until showDialog runs; a click before that reaches the else branch and shows a toast.
    private var className: String? = null

    private fun initEvent() {
        closeBtn.setOnClickListener {
            dismiss()
        }
        clickBtn.setOnClickListener {
            try {
                if (null != className) {
                    // className must be the simple name of a class in com.renterix.app.activitys. An
                    // unknown name makes Class.forName throw, and the catch below shows a toast.
                    val activityName = "com.renterix.app.activitys.$className" //拼接路径
                    LogUtil.e("EventCompleteDialog", "activityName=$activityName")
                    val activityClass = Class.forName(activityName)
                    val intent = Intent(context, activityClass)
                    context.startActivity(intent)

                } else {
                    ToastUtil.show(context, "参数错误")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.show(context, "抱歉，发生了错误...")
            }
            // Runs after both the success and failure paths, so every clickBtn tap closes the
            // dialog.
            dismiss()
        }
    }

    /**
     * details：埋活动的参数
     */
    fun showDialog(className: String, title: String, details: String?, buttonText: String) {
        // show() comes first because the first show() runs onCreate, which inflates hintTitle,
        // hintDetails and clickBtn.
        show() //显示弹窗
        this.className = className //保存要打开的界面的名称

        hintTitle.text = title
        //副标题信息
        if (null != details && details.isNotEmpty()) {
            hintDetails.visibility = View.VISIBLE
            hintDetails.text = details
        } else {
            hintDetails.visibility = View.GONE
        }
        //按钮标题
        clickBtn.text = buttonText
    }

    private fun initView() {

    }
}
