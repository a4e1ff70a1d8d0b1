/*
 * Shows a device-operation panel as a full-screen overlay that slides in from the bottom in
 * portrait or from the right in landscape, and passes taps on its controls to a listener. show()
 * inflates the layout for the current orientation, adds this view to the given container and runs
 * a ValueAnimator from 0 to 1. Each animation frame stores animValue and requests a layout, and
 * onLayout then offsets operateBox by its measured size times that value. dismiss() runs the same
 * animator from 1 back to 0, and when it ends or is cancelled the view removes its children and
 * the shared PingView and detaches itself from the container. The open flag makes repeated show or
 * dismiss calls do nothing, and shared preferences keep the clarity index and audio state between
 * openings.
 */
package com.renterix.app.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil

class OperateDeviceView1 : FrameLayout {

    /**
     * Base class whose callbacks all default to doing nothing, so a subscriber overrides only the
     * events it cares about.
     */
    open abstract class OnOperateDeviceListener {
        /**
         * type is the position of the checked clarity radio button, from 0 to 3.
         */
        open fun onClaritySelect(type: Int) {}
        open fun onFeedBack() {}
        open fun onDeviceClean() {}
        /**
         * The value is "off" when the audio button becomes selected and "on" when it becomes
         * deselected.
         */
        open fun onAudioSwitch(switch: String) {}
        open fun onDeviceRecovery() {}
        open fun onDeviceBackups() {}
        open fun onSwitchDevice() {}
        open fun onReturn() {}
        open fun onHome() {}
        open fun onTask() {}
    }

    val TAG = "OperateDeviceView"
    val DURATION = 300L
    /**
     * One animator serves both directions; startAnim and endAnim reset its range before each
     * start.
     */
    private lateinit var animator: ValueAnimator
    /**
     * True while opening and false while closing; the end and cancel callbacks tear the overlay
     * down only when it is false.
     */
    private var animFlag = true
    private var mainContainer: ViewGroup? = null
    /**
     * Set by show and cleared by dismiss, so a second call in the same direction returns early
     * instead of adding the view twice or restarting the animation.
     */
    private var open: Boolean = false
    private var operateView: View? = null
    private var operateBox: View? = null
    /**
     * Sizes taken from the last onMeasure specs; onLayout uses them as the edge that operateBox
     * slides off.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Slide progress: 0 leaves operateBox just past the container edge, 1 shows it fully.
     */
    private var animValue = 0f
    private lateinit var mContext: Context
    /**
     * Supplied by the caller and moved into the pingBox of each newly inflated layout, so it must
     * be removed from the old box first because a view can have only one parent.
     */
    private var pingView: PingView? = null
    private var onOperateDeviceListener: OnOperateDeviceListener? = null
    private var pingBox: LinearLayout? = null
    val pingParam = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // 指定为全屏 并且居中
    private val maskParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
        Gravity.CENTER
    )

    /**
     * Only this constructor sets mainContainer; with the others it stays null, and show() then
     * adds nothing to any container.
     */
    constructor(context: Context, mainContainer: ViewGroup?, pingView: PingView?) : super(context) {
        LogUtil.e(TAG, "on view create 1 param")
        mContext = context
        this.mainContainer = mainContainer
        this.pingView = pingView
        init()
    }

    /**
     * Every constructor calls this, so the animation listeners are attached exactly once per
     * instance.
     */
    fun init() {
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                animValue = animation.animatedValue as Float
                LogUtil.e("addUpdateListener", "animValue="+animValue)
                // The new layout pass runs onLayout, which moves operateBox to match this frame's
                // animValue.
                requestLayout() // 标记当前view需要重新布局
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // After a closing run, clear the content and detach; after an opening run nothing
            // happens.
            override fun onAnimationEnd(animation: Animator) {
                if (!animFlag) {
                    removePingView()
                    removeAllViews()
                    removeViewFromCurrentContainer()
                }
            }

            // A cancelled closing run still tears down, so the overlay is not left attached in a
            // half-closed state.
            override fun onAnimationCancel(animation: Animator) {
                if (!animFlag) {
                    removePingView()
                    removeAllViews()
                    removeViewFromCurrentContainer()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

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

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LogUtil.e(TAG, "on view create 4 param")
        mContext = context
        init()
    }


    /**
     * Rebuilds the content for the current orientation. The ping view is removed first while it is
     * still inside the old pingBox, since removeAllViews leaves it attached to that box and adding
     * it to the new box would then fail.
     */
    private fun displayOperateView(context: Context) {
        removePingView()
        removeAllViews()
        LogUtil.e( "displayOperateView", "displayOperateView")
        val currentConfiguration: Configuration = resources.getConfiguration()
        if (currentConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            LogUtil.e("displayOperateView", "2--->viewWidth="+viewWidth)
            operateView = View.inflate(context, R.layout.view_operate_portrait, null)
            operateBox = operateView?.findViewById(R.id.operateBox)
            val params =
                LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                )
            // Index 0 inserts the panel beneath any other children; onLayout later overrides where
            // operateBox sits inside it.
            addView(operateView, 0, params)
            setViewListener(operateView)
        } else {
            LogUtil.e("displayOperateView", "4--->viewWidth="+viewWidth)
            operateView = View.inflate(context, R.layout.view_operate_landscape, null)
            operateBox = operateView?.findViewById(R.id.operateBox)
            val rightGravity = Gravity.END or Gravity.CENTER_VERTICAL
            val params =
                LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    rightGravity
                )
            addView(operateView, 0, params)
            setViewListener(operateView)
        }
    }

    /**
     * Wires every control of a freshly inflated layout; with a null view nothing is wired.
     */
    private fun setViewListener(contentView: View?) {
        if (contentView == null) {
            return
        }
        // Tapping the background or the close button closes the panel.
        contentView.findViewById<View>(R.id.operateBg)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        contentView.findViewById<ImageView>(com.jallero.cloudphone.R.id.closeBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        val claritySelects = contentView.findViewById<RadioGroup>(R.id.claritySelect)
        // The saved clarity is a child index stored as a string, default "1"; for example "2"
        // checks the third radio button. It is checked before the change listener is set, so
        // restoring it does not fire onClaritySelect.
        val clarity = SharedPreferencesUtil.getData(context,"clarity_type_value", "1") as String
        LogUtil.e("setViewListener", "clarity="+clarity)
        (claritySelects.getChildAt(Integer.parseInt(clarity)) as RadioButton).isChecked = true
        claritySelects.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Maps the checked id to its child position; ids matching none of the first four
                // children are ignored.
                if (checkedId == group!!.getChildAt(0).id) {
                    onOperateDeviceListener?.onClaritySelect(0)
                } else if ( checkedId == group!!.getChildAt(1).id) {
                    onOperateDeviceListener?.onClaritySelect(1)
                } else if ( checkedId == group!!.getChildAt(2).id) {
                    onOperateDeviceListener?.onClaritySelect(2)
                } else if ( checkedId == group!!.getChildAt(3).id) {
                    onOperateDeviceListener?.onClaritySelect(3)
                }
            }

        })
        contentView.findViewById<TextView>(R.id.feedBackBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onFeedBack()
                }
            })
        contentView.findViewById<TextView>(R.id.deviceCleanBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onDeviceClean()
                    dismiss()
                }
            })
        val audioSwitchBtn = contentView.findViewById<TextView>(R.id.audioSwitchBtn)
        // A stored audio_action of 1 restores the button as selected, which corresponds to audio
        // "off".
        audioSwitchBtn.isSelected = (SharedPreferencesUtil.getData(context, "audio_action", 0) != 0)
        audioSwitchBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Toggles, saves and notifies. Example: stored 0 shows unselected; a tap selects
                // it, saves 1 and sends "off", then the panel closes.
                audioSwitchBtn.isSelected = !(audioSwitchBtn.isSelected)
                if (audioSwitchBtn.isSelected) {
                    SharedPreferencesUtil.saveData(context, "audio_action", 1);
                    onOperateDeviceListener?.onAudioSwitch("off")
                } else {
                    SharedPreferencesUtil.saveData(context, "audio_action", 0);
                    onOperateDeviceListener?.onAudioSwitch("on")
                }
                dismiss()
            }
        })
        contentView.findViewById<TextView>(R.id.deviceRecoveryBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onDeviceRecovery()
                    dismiss()
                }
            })
        contentView.findViewById<TextView>(R.id.deviceBackupsBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onDeviceBackups()
                    dismiss()
                }
            })
        // Like feedback and return, switching device leaves the panel open, while the other
        // actions close it.
        contentView.findViewById<TextView>(R.id.switchDeviceBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onSwitchDevice()
                }
            })
        // pingBox is looked up before addPingView so the ping view lands in this layout's box.
        pingBox = contentView.findViewById(R.id.pingBox)
        addPingView()
        contentView.findViewById<TextView>(R.id.returnBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onReturn()
                }
            })
        contentView.findViewById<TextView>(R.id.homeBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onHome()
                    dismiss()
                }
            })
        contentView.findViewById<TextView>(R.id.taskBtn)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    onOperateDeviceListener?.onTask()
                    dismiss()
                }
            })
    }

    /**
     * Stores the spec sizes rather than the measured size; they mark the far edge used for the
     * slide offset.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
         viewWidth = View.MeasureSpec.getSize(widthMeasureSpec)
         viewHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        LogUtil.e(TAG, "viewWidth=${viewWidth}--->viewHeight=${viewHeight}");
    }
    /**
     * Closes on a rotation because the inflated layout belongs to the previous orientation; the
     * next show inflates the matching one.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.dismiss()
    }
    fun toggle() {
        if (open) {
            dismiss()
        } else {
            show()
        }
    }

    /**
     * Order matters: the content is inflated before attaching, and the animation starts once the
     * view is in the container.
     */
    fun show() {
        if (open) {
            return
        }
        setViewDirection()
        addViewToCurrentContainer()
        startAnim()
        open = true;
    }
    /**
     * open becomes false at once, although the view stays attached until the closing animation
     * finishes.
     */
    fun dismiss() {
        if (!open) {
            return
        }
        endAnim()
        open = false
    }


    /**
     * Failures such as the ping view still having another parent are caught and printed, leaving
     * the panel without it.
     */
    private fun addPingView() {
        try {
            if (pingView != null && pingBox != null) {
                pingBox?.addView(pingView, pingParam)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removePingView() {
        if (pingView != null && pingBox != null) {
            pingBox?.removeView(pingView)
        }
    }

    /**
     * maskParams makes the overlay fill the container and centre in it.
     */
    private fun addViewToCurrentContainer() {
        try {
            mainContainer?.addView(this, maskParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeViewFromCurrentContainer() {
        try {
            mainContainer?.removeView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setViewDirection() {
        displayOperateView(mContext)
        requestLayout()
    }

    /**
     * The range is reset to 0..1 each time because endAnim leaves it reversed.
     */
    private fun startAnim() {
        animFlag = true
        animator.setInterpolator(LinearInterpolator())
        animator.setFloatValues(0f, 1f)
        animator.duration = DURATION
        animator.start()
    }

    /**
     * animFlag is cleared before starting, so the end or cancel callback knows to tear down.
     */
    private fun endAnim() {
        animFlag = false
        animator.setInterpolator(LinearInterpolator())
        animator.setFloatValues(1f, 0f)
        animator.duration = DURATION
        animator.start()
    }

    /**
     * After the normal layout, operateBox is pushed off the edge by its measured size times
     * animValue. Portrait example with viewHeight 2000, measuredHeight 600: at 0.5 the box spans
     * 1700 to 2300, at 1 it spans 1400 to 2000, flush with the bottom, and at 0 it sits fully
     * below. Landscape does the same with widths from the right edge.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        LogUtil.e(TAG, "left=${operateBox?.left}--->top=\$${operateBox?.top}--->right=\$${operateBox?.right}--->bottom=${operateBox?.bottom}");
        operateBox?.let {
            val currentConfiguration: Configuration = resources.getConfiguration()
            if (currentConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                it.layout(
                    it.left,
                    viewHeight - (it.measuredHeight * animValue).toInt(),
                    it.right,
                    viewHeight + it.measuredHeight - (it.measuredHeight * animValue).toInt()
                );
            } else {
                it.layout(
                    viewWidth - (it.measuredWidth * animValue).toInt(),
                    it.top,
                    viewWidth + it.measuredWidth - (it.measuredWidth * animValue).toInt(),
                    it.bottom
                );
            }
        }
    }

    /**
     * Replaces any earlier listener; events raised before one is set are dropped by the null-safe
     * calls.
     */
    fun setOnOperateDeviceListener(onOperateDeviceListener: OnOperateDeviceListener) {
        this.onOperateDeviceListener = onOperateDeviceListener;
    }
}
