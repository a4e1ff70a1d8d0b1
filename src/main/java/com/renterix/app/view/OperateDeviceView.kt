/*
 * Shows a panel of device controls beside a CircleMenu and slides it in and out from a screen
 * edge. setAttribute stores the menu, inflates a vertical or horizontal panel based on orientation
 * and which half of the menu the point falls in, and wires each control to the listener. startAnim
 * and endAnim run one shared ValueAnimator whose 0..1 value is read in onLayout to offset the
 * panel. When a hide run ends or is cancelled, the panel is removed and the CircleMenu is asked to
 * take this view out of its container, so setAttribute must come before startAnim for anything to
 * appear.
 */
package com.renterix.app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.view.circlemenu.CircleMenu

/**
 * Description:  操作设备的view
 */
class OperateDeviceView : FrameLayout {
    val TAG = "OperateDeviceView"
    /**
     * Sizes taken from the last onMeasure specs; onLayout uses them as the far edge when the panel
     * is anchored to the right or bottom.
     */
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var operateView: View? = null//操作设备view
    private var circleMenu: CircleMenu? = null
    /**
     * Receives control events; while null, taps still change local state but nothing is reported.
     */
    private var onOperateDeviceListener: OnOperateDeviceListener? = null
    private var point: Point? = null
    /**
     * Current animator value: 0 keeps the panel fully past its edge, 1 shows it fully; starting at
     * 0 keeps a freshly laid-out panel hidden until startAnim runs.
     */
    private var animValue: Float = 0f

    private lateinit var mContext: Context

    private lateinit var animator: ValueAnimator
    val DURATION: Long = 400 //默认动画执行时间
    /**
     * True after startAnim and false after endAnim; the end and cancel callbacks read it to decide
     * whether to tear the panel down.
     */
    private var animFlag: Boolean = true//动画执行标识符

    /**
     * Every constructor sets mContext before init so the animator exists before setAttribute or
     * the animation methods are called.
     */
    constructor(context: Context) : super(context) {
        LogUtil.e(TAG, "on view create 1 param")
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LogUtil.e(TAG, "on view create 3 param")
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LogUtil.e(TAG, "on view create 4 param")
        mContext = context
        init()
    }

    /**
     * Builds the single animator used for both directions; each frame stores the value and
     * requests a layout pass, because the slide is done by repositioning the panel in onLayout
     * rather than by translation.
     */
    fun init() {
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { animator ->
            animValue = animator.animatedValue as Float
            LogUtil.e("addUpdateListener", "animValue=$animValue")
            requestLayout()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Only a hide run removes the panel; a finished show run leaves it in place.
                if (!animFlag) {
                    removeAllViews()
                    circleMenu?.removeViewFromCurrentContainer(this@OperateDeviceView)
                }
            }

            // A cancelled hide also tears down, so the view is not left half-hidden in the menu's
            // container.
            override fun onAnimationCancel(animation: Animator) {
                if (!animFlag) {
                    removeAllViews()
                    circleMenu?.removeViewFromCurrentContainer(this@OperateDeviceView)
                }
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    /**
     * 显示操作设备view
     */
    private fun displayOperateView(context: Context, point: Point, circleMenu: CircleMenu) {
        // Clears any earlier panel so repeated setAttribute calls leave only one child.
        removeAllViews()
        LogUtil.e("displayOperateView", "point.x=${point.x}--->point.y=${point.y}")
        if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {//竖屏
            // The panel opens on the side away from the point: with a content width of 1080 the
            // split is 540, so x = 300 puts the panel at the right edge (END) with the
            // left-pointing background.
            if (point.x < circleMenu.contentView.measuredWidth / 2) {//在屏幕左侧
                LogUtil.e("displayOperateView", "2--->viewWidth=$viewWidth")
                operateView = View.inflate(context, R.layout.view_operate_vertical, null)
                operateView?.let {
                    it.findViewById<LinearLayout>(R.id.operate_bg).setBackgroundResource(R.drawable.operate_vertical_left_shape)
                }
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL)
                // Index 0 puts the panel beneath any other children of this layout.
                addView(operateView, 0, layoutParams)
                setViewListener(operateView)
            } else {//在屏幕右侧
                LogUtil.e("displayOperateView", "1--->viewWidth=$viewWidth")
                operateView = View.inflate(context, R.layout.view_operate_vertical, null)
                operateView?.let {
                    it.findViewById<LinearLayout>(R.id.operate_bg).setBackgroundResource(R.drawable.operate_vertical_right_shape)
                }
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL)
                addView(operateView, 0, layoutParams)
                setViewListener(operateView)
            }
        } else {//横屏
            // In landscape the split is vertical: a point in the upper half puts a horizontal
            // panel at the bottom, otherwise at the top.
            if (point.y < circleMenu.contentView.measuredHeight / 2) {//在屏幕上侧
                LogUtil.e("displayOperateView", "4--->viewWidth=$viewWidth")
                operateView = View.inflate(context, R.layout.view_operate_horizontal, null)
                operateView?.let {
                    it.findViewById<LinearLayout>(R.id.operate_bg).setBackgroundResource(R.drawable.operate_horizontal_top_shape)
                }
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                addView(operateView, 0, layoutParams)
                setViewListener(operateView)
            } else {//在屏幕下侧
                LogUtil.e("displayOperateView", "3--->viewWidth=$viewWidth")
                operateView = View.inflate(context, R.layout.view_operate_horizontal, null)
                operateView?.let {
                    it.findViewById<LinearLayout>(R.id.operate_bg).setBackgroundResource(R.drawable.operate_horizontal_bottom_shape)
                }
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                addView(operateView, 0, layoutParams)
                setViewListener(operateView)
            }
        }
    }

    /**
     * Restores saved clarity and audio state into the panel's controls and routes each control to
     * the listener; a null view does nothing.
     */
    private fun setViewListener(view: View?) {
        if (view != null) {
            //图像质量
            val rg = view.findViewById<RadioGroup>(R.id.claritySelect)
            // Clarity is stored as a string holding a child position, default "1"; for example "2"
            // checks the third RadioButton. It is checked before the change listener is attached,
            // so restoring does not report a selection.
            val clarity = SharedPreferencesUtil.getData(context!!, "clarity_type_value", "1") as String
            LogUtil.e("setViewListener", "clarity=$clarity" )
            val rb = rg.getChildAt(clarity.toInt())
            (rb as RadioButton).isChecked = true
            // Turns the checked id back into its child position 0..3 and reports that; other ids
            // are ignored, and nothing here saves the new choice.
            rg.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    group.getChildAt(0).id -> onOperateDeviceListener?.onClaritySelect(0)
                    group.getChildAt(1).id -> onOperateDeviceListener?.onClaritySelect(1)
                    group.getChildAt(2).id -> onOperateDeviceListener?.onClaritySelect(2)
                    group.getChildAt(3).id -> onOperateDeviceListener?.onClaritySelect(3)
                    else -> {
                    }
                }
            }

            //意见反馈
            val feedBack = view.findViewById<TextView>(R.id.feedBackBtn)
            // From API 23 the button drawable is set as a foreground; earlier versions get it as a
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                feedBack.foreground = resources.getDrawable(R.drawable.operate_btn_bg)
            } else {
                feedBack.background = resources.getDrawable(R.drawable.operate_btn_bg)
            }
            feedBack.setOnClickListener {
                onOperateDeviceListener?.onFeedBack()
            }

            //设备清理
            val deviceClean = view.findViewById<TextView>(R.id.deviceCleanBtn)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceClean.foreground = resources.getDrawable(R.drawable.operate_btn_bg)
            } else {
                deviceClean.background = resources.getDrawable(R.drawable.operate_btn_bg)
            }
            deviceClean.setOnClickListener {
                onOperateDeviceListener?.onDeviceClean()
            }

            //音频开关
            val audioSwitch = view.findViewById<TextView>(R.id.audioSwitchBtn)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioSwitch.foreground = resources.getDrawable(R.drawable.operate_btn_bg)
            } else {
                audioSwitch.background = resources.getDrawable(R.drawable.operate_btn_bg)
            }
            // Any nonzero stored value shows the button as selected.
            audioSwitch.isSelected = SharedPreferencesUtil.getData(context!!, "audio_action", 0) != 0
            audioSwitch.setOnClickListener {
                // Selected means audio off: selecting stores 1 and reports "off", deselecting
                // stores 0 and reports "on".
                audioSwitch.isSelected = !audioSwitch.isSelected
                if (audioSwitch.isSelected) {
                    SharedPreferencesUtil.saveData(context!!, "audio_action", 1)
                    onOperateDeviceListener?.onAudioSwitch("off")
                } else {
                    SharedPreferencesUtil.saveData(context!!, "audio_action", 0)
                    onOperateDeviceListener?.onAudioSwitch("on")
                }
            }

            //设备恢复
            val deviceRecovery = view.findViewById<TextView>(R.id.deviceRecoveryBtn)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceRecovery.foreground = resources.getDrawable(R.drawable.operate_btn_bg)
            } else {
                deviceRecovery.background = resources.getDrawable(R.drawable.operate_btn_bg)
            }
            deviceRecovery.setOnClickListener {
                onOperateDeviceListener?.onDeviceRecovery()
            }

            //设备备份
            val deviceBackups = view.findViewById<TextView>(R.id.deviceBackupsBtn)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceBackups.foreground = resources.getDrawable(R.drawable.operate_btn_bg)
            } else {
                deviceBackups.background = resources.getDrawable(R.drawable.operate_btn_bg)
            }
            deviceBackups.setOnClickListener {
                onOperateDeviceListener?.onDeviceBackups()
            }

            //切换设备
            val switchDevice = view.findViewById<TextView>(R.id.switchDeviceBtn)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                switchDevice.foreground = resources.getDrawable(R.drawable.operate_btn_bg)
            } else {
                switchDevice.background = resources.getDrawable(R.drawable.operate_btn_bg)
            }
            switchDevice.setOnClickListener {
                onOperateDeviceListener?.onSwitchDevice()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These are the spec sizes, which can differ from the measured size that super.onMeasure
        // settled on.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        LogUtil.e(TAG, "viewWidth=$viewWidth--->viewHeight=$viewHeight")
    }

    /**
     * Stores the menu and builds the panel, then requests layout; the panel stays off-screen until
     * animValue rises above 0.
     */
    fun setAttribute(circleMenu: CircleMenu, point: Point) {
        this.circleMenu = circleMenu
        this.point = point
        LogUtil.e("setAttribute", "circleMenu.measuredWidth=${circleMenu.contentView.measuredWidth}---->circleMenu.measuredHeight=${circleMenu.contentView.measuredHeight}")
        displayOperateView(mContext, point, circleMenu)
        requestLayout()
    }

    /**
     * Runs 0 to 1 linearly over DURATION; the flag is set first so the end callback keeps the
     * panel.
     */
    fun startAnim() {
        animFlag = true
        animator.interpolator = LinearInterpolator()
        animator.setFloatValues(0f, 1f)
        animator.duration = DURATION
        animator.start()
    }

    /**
     * Runs 1 to 0; the flag is cleared before start so the end or cancel callback removes the
     * panel and this view.
     */
    fun endAnim() {
        animFlag = false
        animator.interpolator = LinearInterpolator()
        animator.setFloatValues(1f, 0f)
        animator.duration = DURATION
        animator.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The superclass first places the panel by its gravity; the code below reads that edge and
        // then overrides the position along the slide axis.
        super.onLayout(changed, left, top, right, bottom)
        LogUtil.e(TAG, "left=${operateView?.left}--->top=\$${operateView?.top}--->right=\$${operateView?.right}--->bottom=${operateView?.bottom}")

        // 按动画进度把操作面板从所在边缘滑入/滑出
        operateView?.let {
            if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {//竖屏
                // A left of 0 means the panel sits at the left edge. With width 300 and animValue
                // 0.5 it spans -150..150; at 1 it spans 0..300, and at 0 it spans -300..0, fully
                // hidden.
                if (it.left == 0) {
                    it.layout((it.measuredWidth * animValue).toInt() - it.measuredWidth, it.top, (it.measuredWidth * animValue).toInt(), it.bottom)
                } else {
                    // Right-edge panel: with viewWidth 1080, width 300 and animValue 0.5 it spans
                    // 930..1230; at 1 it spans 780..1080.
                    it.layout(viewWidth - (it.measuredWidth * animValue).toInt(), it.top, viewWidth + it.measuredWidth - (it.measuredWidth * animValue).toInt(), it.bottom)
                }
            } else {//横屏
                // A top of 0 means a top-edge panel that slides down by the same formula applied
                // to heights.
                if (it.top == 0) {
                    it.layout(it.left, (it.measuredHeight * animValue).toInt() - it.measuredHeight, it.right, (it.measuredHeight * animValue).toInt())
                } else {
                    // Bottom-edge panel: with viewHeight 720, height 200 and animValue 0.25 it
                    // spans 670..870, mostly below the edge.
                    it.layout(it.left, viewHeight - (it.measuredHeight * animValue).toInt(), it.right, viewHeight + it.measuredHeight - (it.measuredHeight * animValue).toInt())
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; controls already wired read this field at tap time, so the
     * change applies right away.
     */
    fun setOnOperateDeviceListener(onOperateDeviceListener: OnOperateDeviceListener) {
        this.onOperateDeviceListener = onOperateDeviceListener
    }

    /**
     * Every callback has an empty default so callers override only what they need; onClaritySelect
     * gets the child position 0..3 and onAudioSwitch gets "on" or "off".
     */
    abstract class OnOperateDeviceListener {
        open fun onClaritySelect(type: Int) {}
        open fun onFeedBack() {}
        open fun onDeviceClean() {}
        open fun onAudioSwitch(switch: String) {}
        open fun onDeviceRecovery() {}
        open fun onDeviceBackups() {}
        open fun onSwitchDevice() {}
    }
}
