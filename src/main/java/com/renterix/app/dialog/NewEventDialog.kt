/*
 * Shows a centered, untitled dialog that announces a new event with a title, a subtitle and a
 * picture rounded at the top, all taken from a Message. onCreate sets the layout, the window size
 * and the click handlers. showNewEvent shows the dialog first, then stores the Message that the
 * action button later hands to EventActivity.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.GlideApp
import com.renterix.app.R
import com.renterix.app.activitys.EventActivity
import com.renterix.app.glide.transformat.RoundedCornersTransformation
import com.renterix.app.model.Message
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi
import com.renterix.app.util.ToastUtil

/**
 * 新活动提示对话框
 */
class NewEventDialog(context: Context) : Dialog(context) {
    /** 当前活动 */
    private var event: Message? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //消除头部
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_new_event)

        initAttribute()
        initView()
        initEvent()
    }

    /**
     * 设置窗口参数
     */
    private fun initAttribute() {
        window?.let {
            //透明背景，去除Decor的内边距
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)//居中效果
            it.setWindowAnimations(R.style.dialogWindowAnim)//进出场动画

            //宽度
            val point = Point()
            val wm = it.windowManager
            wm.defaultDisplay.getRealSize(point) //获取全屏幕大小
            val d = it.attributes
            // The width is a share of the full physical screen width. For example, a 1080 px
            // display gives (1080 × 0.77).toInt() = 831 px.
            d.width = (point.x * 0.77f).toInt()
            d.dimAmount = 0.5f
        }

        //点击外部是否消失
        setCanceledOnTouchOutside(false)
        //是否可用返回键消失
        setCancelable(true)
    }

    /**
     * 初始化控件
     */
    private fun initView() {

    }

    private fun initEvent() {
        //关闭
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener { dismiss() }
        // If an event is stored, this opens EventActivity for it. If showNewEvent has not run,
        // event is null and a failure toast appears instead. The dialog closes either way.
        findViewById<TextView>(R.id.clickBtn).setOnClickListener {
            event?.let {
                EventActivity.starter(it, context)
            } ?: ToastUtil.show(context, "获取参数失败")
            dismiss()
        }
    }

    /**
     * 展示新活动
     */
    fun showNewEvent(event: Message) {
        // show() must come first, because its first call runs onCreate, which sets the layout that
        // the lookups below need.
        show()

        this.event = event
        try {
            findViewById<TextView>(R.id.hintTitle).text = event.title
            findViewById<TextView>(R.id.hintDetails).text = event.subTitle
            // Converts an 8 dp radius to pixels for the current density and rounds only the
            // picture's top corners.
            val radius = Px2Dpi.convertDpToPixel(context, 8f).toInt()
            LogUtil.e("GXL_setData", "messages?.defaultPic=${event.defaultPic}--->radius=" + radius)
            //默认大图处理成顶部圆角
            GlideApp.with(context)
                    .load(event.defaultPic)
                    .transforms(RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(findViewById<ImageView>(R.id.defaultPic))
        } catch (e: Exception) {
            // A failure here is only printed, and the dialog stays open with whatever views were
            // already filled.
            e.printStackTrace()
        }
    }
}
