/*
 * Shows a centered, fixed-size notice whose HTML message can scroll, and saves the notice's id in
 * shared preferences when it closes. setMsg fills the views and keeps the id. Both buttons cancel
 * the dialog, and every dismissal writes the id.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.util.SharedPreferencesUtil

/**
 * 此处为公告窗
 */
class NoticeDialog(context: Context) : Dialog(context) {
    companion object {
        /**
         * 消息ID
         */
        val MSG_ID = "msgId"
    }

    /** 消息ID */
    private var msgId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //禁用title
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notice)

        initAttribute()
        initEvent()
    }

    /**
     * 设置窗口参数
     */
    private fun initAttribute() {
        window?.let {
            //去除dialog四周的背景，否则会看到window的默认背景,其实就是内边距
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)//居中效果
            it.setWindowAnimations(R.style.dialogWindowAnim)//进出场动画
            val point = Point()
            val wm = it.windowManager
            wm.defaultDisplay.getRealSize(point) //获取全屏幕大小
            val d = it.attributes
            d.width = (point.x * 0.66f).toInt()
            // Both sides scale with the full physical screen, so a 1080 × 2340 px display gives a
            // 712 × 1404 px window.
            d.height = (point.y * 0.6f).toInt()
            d.dimAmount = 0.3f        //背景变暗程度
        }

        //点击外部是否消失
        setCanceledOnTouchOutside(false)
        //是否可用返回键消失
        setCancelable(false)
    }

    /**
     * 设置公告消息
     */
    fun setMsg(msgId: String?, title: String?, msg: String?) {
        // The views come from the layout set in onCreate, which runs on the first show() or
        // create(). setMsg must follow one of those, or the lookups find nothing.
        this.msgId = msgId
        findViewById<TextView>(R.id.tv_title).text = title

        findViewById<TextView>(R.id.tv_msg).movementMethod = ScrollingMovementMethod.getInstance()//使内容可滚动
        // Android N and later take the FROM_HTML_MODE_COMPACT flag. Older versions use the
        // single-argument fromHtml.
        findViewById<TextView>(R.id.tv_msg).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(msg)
    }

    private fun initEvent() {
        //关闭dialog
        findViewById<ImageView>(R.id.close_btn).setOnClickListener { cancel() }

        findViewById<Button>(R.id.btnKnown).setOnClickListener {
            // A null id is stored as "0".
            SharedPreferencesUtil.saveData(context, MSG_ID, msgId ?: "0")
            cancel()
        }
        // This runs on every dismissal, including the close button and the cancel() above, so the
        // id is saved however the notice closes.
        setOnDismissListener {
            SharedPreferencesUtil.saveData(context, MSG_ID, msgId ?: "0")
        }
    }

}
