/*
 * A slide-in control panel overlay that attaches itself to a host container and animates two boxes
 * in from the screen edges. show() inflates a portrait or landscape layout, moves the shared ping
 * and speed views into it and adds itself to mainContainer. It then either runs a 0→1 animation or
 * jumps straight to fully open. Each animator frame stores animValue and requests a layout, and
 * onLayout shifts operateBox and operateBox2 by that fraction of their measured size. dismiss()
 * runs the animation in reverse, and the teardown happens in the animator callbacks. Button clicks
 * are forwarded to an OnOperateDeviceListener, while the clarity and audio state are read from
 * shared preferences.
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
import android.widget.TextView

import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi
import com.renterix.app.util.SharedPreferencesUtil

class OperateDeviceView2: FrameLayout {

    val TAG = "OperateDeviceView"
    private lateinit var animator: ValueAnimator
    /**
     * Length in milliseconds of both the opening and the closing animation.
     */
    val DURATION = 200L
    /**
     * Fraction of each box that is visible, from 0 (off screen) to 1 (fully in). onLayout reads it
     * on every frame.
     */
    private var animValue = 0f
    /**
     * When true, onLayout pads deviceBox by the visible box sizes on every frame. When false,
     * show() and dismiss() set a fixed padding instead.
     */
    private var isDeviceBoxAnim = false
    /**
     * True while opening and false while closing. The animator's end and cancel callbacks tear the
     * panel down only when it is false.
     */
    private var animFlag = true
    /**
     * Full sizes from the last measure spec. onLayout uses them as the bottom and right edges that
     * the boxes slide in from.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var operateView: View? = null
    private var operateBox: View? = null
    private var operateBox2: View? = null
    private var pingBox: LinearLayout? = null
    private var pingView: PingView? = null
    private var speedBox: LinearLayout? = null
    private var speedView: SpeedView? = null
    private lateinit var mContext: Context
    
    private var netWorkType: ImageView? = null
    /**
     * Kept so that every re-inflated layout can restore the icon through setNetWorkTypeIcon.
     */
    private var netType = 0

    /**
     * Guards show() and dismiss() so that a repeated call does nothing. It flips as soon as either
     * method is called, not when the animation ends.
     */
    private var open = false
    private var onOperateDeviceListener: OnOperateDeviceListener? = null
    private var statusListener: ((Boolean) -> Unit)? = null
    /**
     * Wrap-content params that addPingView and addSpeedView both use.
     */
    private val pingParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    /**
     * Makes the overlay fill mainContainer, so the boxes can be positioned against the container's
     * full size.
     */
    private val maskParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)

    private var mainContainer: ViewGroup? = null
    private var deviceBox: LinearLayout? = null

    constructor(context: Context): super(context) {
        LogUtil.e(TAG, "on view create 1 param")
        mContext = context
        init()
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        LogUtil.e(TAG, "on view create 3 param")
        mContext = context
        init()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LogUtil.e(TAG, "on view create 4 param")
        mContext = context
        init()
    }
    /**
     * Only this constructor and the next one set mainContainer. With the other constructors,
     * show() adds nothing to a container and finds no deviceBox.
     */
    constructor(context: Context, mainContainer: ViewGroup?, pingView: PingView?): super(context) {
        LogUtil.e(TAG, "on view create 2 param")
        mContext = context
        this.mainContainer = mainContainer
        this.pingView = pingView
        init()
    }
    constructor(context: Context, mainContainer: ViewGroup?, pingView: PingView?, speedView: SpeedView?): super(context) {
        LogUtil.e(TAG, "on view create 2 param")
        mContext = context
        this.mainContainer = mainContainer
        this.pingView = pingView
        this.speedView = speedView
        init()
    }

    fun setStatusListener(listener: (Boolean) -> Unit) {
        this.statusListener = listener
    }

    /**
     * Builds the single animator that startAnim and endAnim reuse. The update listener drives the
     * layout, and the lifecycle listener finishes a closing animation.
     */
    fun init() {
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                animValue = animator?.animatedValue as Float
                LogUtil.e("addUpdateListener", "animValue=${animValue}")
                // The box positions are computed in onLayout, so each frame must request a layout
                // rather than change any views directly.
                requestLayout()
            }
        })

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Only a closing animation removes the shared views and the children and detaches
                // the overlay. An opening animation just leaves the panel in place.
                if (!animFlag) {
                    removePingView()
                    removeSpeedView()
                    this@OperateDeviceView2.removeAllViews()
                    removeViewFromCurrentContainer()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                // Cancel tears down too, so that a closing animation cut short still ends
                // detached. show() sets animFlag to true before it cancels, which makes these
                // callbacks skip the teardown.
                if (!animFlag) {
                    removePingView()
                    removeSpeedView()
                    this@OperateDeviceView2.removeAllViews()
                    removeViewFromCurrentContainer()
                }
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    /**
     * Swaps the content for the layout that matches the current orientation. Any orientation other
     * than portrait, including undefined, gets the landscape layout.
     */
    private fun displayOperateView(context: Context) {
        removeAllViews()
        val configuration = resources.configuration
        val mOrientation = configuration.orientation
        when (mOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                LogUtil.e(TAG, "竖屏--->viewWidth=$viewWidth")
                operateView = View.inflate(context, R.layout.view_operate_portrait2, null)
                operateBox = operateView?.findViewById(R.id.operateBox)
                operateBox2 = operateView?.findViewById(R.id.operateBox2)
                netWorkType = operateView?.findViewById(R.id.netWorkType)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                addView(operateView, 0, params)
                setViewListener(operateView)
            }
            else -> {//横屏
                LogUtil.e(TAG, "横屏--->viewWidth=$viewWidth")
                operateView = View.inflate(context, R.layout.view_operate_landscape2, null)
                operateBox = operateView?.findViewById(R.id.operateBox)
                operateBox2 = operateView?.findViewById(R.id.operateBox2)
                netWorkType = operateView?.findViewById(R.id.netWorkType)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL)
                addView(operateView, 0, params)
                setViewListener(operateView)
            }
        }
        // The ImageView was just re-inflated, so the stored network type has to be applied again.
        setNetWorkTypeIcon(netType)
    }

    /**
     * Wires every button in the freshly inflated layout. It also restores the saved clarity and
     * audio states and moves the ping and speed views into their new boxes.
     */
    private fun setViewListener(view: View?) {
        view?.apply {
            val closeBtn = findViewById<ImageView>(com.jallero.cloudphone.R.id.closeBtn)
            closeBtn.setOnClickListener {
                dismiss()
            }
            
            // Clarity is stored as a string code from "0" to "3". Missing or unknown codes show
            // the same SD label as "1", which is the default.
            val clarity = SharedPreferencesUtil.getData(context, "clarity_type_value", "1") as String
            LogUtil.e("setViewListener", "clarity=${clarity}")

            val claritySelectLayout = findViewById<LinearLayout>(R.id.claritySelect)
            // Assumes the first child of claritySelect is a TextView. Any other view there makes
            // this cast throw.
            val claritySelectName = claritySelectLayout.getChildAt(0) as TextView
            claritySelectLayout.isSelected = true
            when(clarity) {
                "0" -> {
                    claritySelectName.text = context?.getString(R.string.wd_clarity_HD)
                }
                "1" -> {
                    claritySelectName.text = context?.getString(R.string.wd_clarity_SD)
                }
                "2" -> {
                    claritySelectName.text = context?.getString(R.string.wd_clarity_FLU)
                }
                "3" -> {
                    claritySelectName.text = context?.getString(R.string.wd_clarity_TS)
                }
                else -> {
                    claritySelectName.text = context?.getString(R.string.wd_clarity_SD)
                }
            }
            claritySelectLayout.setOnClickListener {
                // The label view itself is passed so that the listener can change its text after a
                // new choice.
                onOperateDeviceListener?.onClaritySelect(claritySelectName)
            }
            
            val feedBackBtn = findViewById<LinearLayout>(R.id.feedBackBtn)
            feedBackBtn.setOnClickListener {
                onOperateDeviceListener?.onFeedBack()
            }
            
            val deviceCleanBtn = findViewById<LinearLayout>(R.id.deviceCleanBtn)
            deviceCleanBtn.setOnClickListener {
                onOperateDeviceListener?.onDeviceClean()
            }

            val audioSwitchBtn = findViewById<LinearLayout>(R.id.audioSwitchBtn)
            val audio = SharedPreferencesUtil.getData(context, "audio_action", 0)
            // Saved value 0 shows the button as unselected. Any other value shows it as selected.
            if (audio == 0) {
                audioSwitchBtn.isSelected = false
            } else {
                audioSwitchBtn.isSelected = true
            }
            audioSwitchBtn?.setOnClickListener {
                // Selecting the button saves 1 and reports "off". Unselecting it saves 0 and
                // reports "on". So a button that starts unselected reports "off" on its first tap.
                audioSwitchBtn.isSelected = !audioSwitchBtn.isSelected
                if (audioSwitchBtn.isSelected) {
                    SharedPreferencesUtil.saveData(context, "audio_action", 1)
                    onOperateDeviceListener?.onAudioSwitch("off")
                } else {
                    SharedPreferencesUtil.saveData(context, "audio_action", 0)
                    onOperateDeviceListener?.onAudioSwitch("on")
                }
            }

            val deviceRecoveryBtn = findViewById<LinearLayout>(R.id.deviceRecoveryBtn)
            deviceRecoveryBtn.setOnClickListener {
                onOperateDeviceListener?.onDeviceRecovery()
            }
            
            val deviceBackupsBtn = findViewById<LinearLayout>(R.id.deviceBackupsBtn)
            deviceBackupsBtn.setOnClickListener {
                onOperateDeviceListener?.onDeviceBackups()
            }

            val fileStoreBtn = findViewById<LinearLayout>(R.id.fileStoreBtn)
            fileStoreBtn.setOnClickListener {
                onOperateDeviceListener?.onFileStore()
            }

            val switchDeviceBtn = findViewById<LinearLayout>(R.id.switchDeviceBtn)
            switchDeviceBtn.setOnClickListener {
                onOperateDeviceListener?.onSwitchDevice()
            }
            
            val exitBtn = findViewById<LinearLayout>(R.id.exitBtn)
            exitBtn.setOnClickListener {
                onOperateDeviceListener?.onExitDevice()
            }

            // pingBox must be looked up again on each inflation, because the previous layout and
            // its boxes have been discarded.
            pingBox = findViewById(R.id.pingBox)
            addPingView()

            speedBox = findViewById(R.id.speedBox)
            addSpeedView()
            
            val returnBtn = findViewById<LinearLayout>(R.id.returnBtn)
            returnBtn.setOnClickListener {
                onOperateDeviceListener?.onReturn()
            }

            val homeBtn = findViewById<LinearLayout>(R.id.homeBtn)
            homeBtn.setOnClickListener {
                onOperateDeviceListener?.onHome()
            }

            val taskBtn = findViewById<LinearLayout>(R.id.taskBtn)
            taskBtn.setOnClickListener {
                onOperateDeviceListener?.onTask()
            }

            val stickerRecordBtn = findViewById<LinearLayout>(R.id.stickerRecordBtn)
            stickerRecordBtn.setOnClickListener {
                onOperateDeviceListener?.onStickerRecord()
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the spec sizes whatever the measure mode. These sizes, not the view's final
        // bounds, set where the boxes slide in from.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        LogUtil.e("Devices_onMeasure", "viewWidth=${viewWidth}--->viewHeight=${viewHeight}")
    }

    /**
     * Runs the normal FrameLayout layout first and then moves the two boxes by animValue. At 0
     * they are fully outside the view, and at 1 they are fully inside.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        LogUtil.e("Devices_onLayout", "left=${operateBox?.left}--->top=${operateBox?.top}--->right=${operateBox?.right}--->bottom=${operateBox?.bottom}")

        val configuration = resources.configuration
        val mOrientation = configuration.orientation
        when (mOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                var boxHeight = operateBox?.let {
                    // Portrait example: with measuredHeight 300 and animValue 0.5, boxHeight is
                    // 150. The box then spans from viewHeight-150 to viewHeight+150, so half of it
                    // shows above the bottom edge.
                    val boxHeight = (it.measuredHeight * animValue).toInt()
                    it.layout(it.left, viewHeight - boxHeight, it.right, viewHeight + it.measuredHeight - boxHeight)
                    boxHeight
                } ?: 0
                var boxWidth = operateBox2?.let {
                    val boxWidth = (it.measuredWidth * animValue).toInt()
                    // Slides in from the right edge by boxWidth, keeping the top and bottom that
                    // the default layout gave it.
                    it.layout(viewWidth - boxWidth, it.top, viewWidth + it.measuredWidth - boxWidth, it.bottom)
                    boxWidth
                } ?: 0

                if (isDeviceBoxAnim) {
                    // Pads deviceBox by exactly the visible parts of the boxes, so the device area
                    // shrinks in step with the animation.
                    deviceBox?.setPadding(0, 0, boxWidth, boxHeight)
                }
            }
            else -> {//横屏
                var boxWidth = operateBox?.let {
                    val boxWidth = (it.measuredWidth * animValue).toInt()
                    it.layout(viewWidth - boxWidth, it.top, viewWidth + it.measuredWidth - boxWidth, it.bottom)
                    boxWidth
                } ?: 0
                var boxHeight = operateBox2?.let {
                    val boxHeight = (it.measuredHeight * animValue).toInt()
                    // Landscape example: with measuredHeight 200 and animValue 0.25, boxHeight is
                    // 50. The box then spans from -150 to 50, dropping down from the top edge.
                    it.layout(it.left, boxHeight - it.measuredHeight, it.right, boxHeight)
                    boxHeight
                } ?: 0

                if (isDeviceBoxAnim) {
                    deviceBox?.setPadding(0, boxHeight, boxWidth, 0)
                }
            }
        }
    }

    /**
     * If the panel is open, it is torn down at once and shown again without animation, so it is
     * rebuilt for the current orientation. open must be cleared first, because show() returns
     * early when it is set.
     */
    fun resetLayout() {
        LogUtil.e(TAG, "onConfigurationChanged")
        if (open) {
            removePingView()
            removeSpeedView()
            this@OperateDeviceView2.removeAllViews()
            removeViewFromCurrentContainer()
            open = false
            show(false)
        }
    }

    fun setOnOperateDeviceListener(onOperateDeviceListener: OnOperateDeviceListener) {
        this.onOperateDeviceListener = onOperateDeviceListener
    }

    fun toggle(isAnim: Boolean = true) {
        if (open) {
            dismiss(isAnim)
        } else {
            show(isAnim)
        }
    }

    fun show(isAnim: Boolean = true) {
        if (open) {
            return
        }
        animFlag = true
        // animFlag is set before this cancel, so the callbacks of an interrupted closing animation
        // skip their teardown. The old content is replaced by the inflation below instead.
        animator.cancel()
        // The shared views must leave the old boxes before re-inflation, so that addPingView and
        // addSpeedView can give them their new parents.
        removePingView()
        removeSpeedView()
        setViewDirection()
        // Any exception while adding the overlay to mainContainer is caught and printed inside
        // this call.
        addViewToCurrentContainer()
        getDeviceBoxLayout()
        if (isAnim) {
            // Starts from 0 so that the first layout places the boxes off screen before they slide
            // in.
            animValue = 0f
            startAnim()
        } else {
            animValue = 1f
        }
        statusListener?.invoke(true)
        if (!isDeviceBoxAnim) {
            setDeviceBoxPadding()
        }
        open = true
        // Needed even without animation, so that onLayout applies animValue 1 and places the boxes
        // fully in.
        requestLayout()
    }

    /**
     * Applies a fixed padding that leaves room for the panel: right 30 and bottom 40 in portrait,
     * top 30 and right 40 in landscape. The values are passed through Px2Dpi.convertDpToPixel.
     */
    private fun setDeviceBoxPadding() {
        val configuration = resources.configuration
        val mOrientation = configuration.orientation
        when (mOrientation) {
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                deviceBox?.setPadding(0, 0, Px2Dpi.convertDpToPixel(context, 30f).toInt(), Px2Dpi.convertDpToPixel(context, 40f).toInt())
            }
            else -> {//横屏
                deviceBox?.setPadding(0, Px2Dpi.convertDpToPixel(context, 30f).toInt(), Px2Dpi.convertDpToPixel(context, 40f).toInt(), 0)
            }
        }
    }

    /**
     * When animated, the teardown is left to the animator callbacks. The listener is still told
     * false and open is cleared at once, so show() can be called again while the panel is still
     * closing.
     */
    fun dismiss(isAnim: Boolean = true) {
        if (!open) {
            return
        }
        if (isAnim) {
            animValue = 1f
            endAnim()
        } else {
            animValue = 0f
            removePingView()
            removeSpeedView()
            this@OperateDeviceView2.removeAllViews()
            removeViewFromCurrentContainer()
            LogUtil.e(TAG, "dismiss(false)")
        }
        statusListener?.invoke(false)
        if (!isDeviceBoxAnim) {
            deviceBox?.setPadding(0, 0, 0, 0)
        }
        open = false
        requestLayout()
    }

    /**
     * Looks up deviceBox in mainContainer only once and caches it. It stays null while
     * mainContainer is null or holds no such view.
     */
    private fun getDeviceBoxLayout() {
        try {
            mainContainer?.apply {
                if (deviceBox == null) {
                    deviceBox = this.findViewById(R.id.deviceBox)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ViewGroup.addView throws when the child already has a parent. Such a failure is caught here
     * and printed, so the panel still opens without the view.
     */
    private fun addPingView() {
        try {
            pingView?.apply {
                pingBox?.addView(this, pingParam)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the view only from this panel's current pingBox. A parent anywhere else is left
     * untouched.
     */
    private fun removePingView() {
        pingView?.apply {
            pingBox?.removeView(this)
        }
    }

    private fun addSpeedView() {
        try {
            speedView?.apply {
                speedBox?.addView(this, pingParam)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeSpeedView() {
        speedView?.apply {
            speedBox?.removeView(this)
        }
    }

    private fun addViewToCurrentContainer() {
        try {
            mainContainer?.let {
                it.addView(this, maskParams)
                LogUtil.e(TAG, "addViewToCurrentContainer")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public, because the animator callbacks, dismiss(false) and resetLayout all call it to detach
     * the overlay.
     */
    fun removeViewFromCurrentContainer() {
        try {
            mainContainer?.removeView(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun setViewDirection() {
        displayOperateView(mContext)
    }

    /**
     * Stores the type before showing the icon, so that later inflations show it too. While the
     * panel is closed, netWorkType may still point to a view that has been discarded.
     */
    fun setNetWorkType(type: Int) {
        netType = type
        setNetWorkTypeIcon(type)
    }

    /**
     * Types 1 to 3 each pick a dedicated drawable, and any other value falls back to the signal
     * icon.
     */
    private fun setNetWorkTypeIcon(type: Int) {
        LogUtil.e("setNetWorkTypeIcon", "type=${type}")
        when (type) {
            1 -> {
                netWorkType?.setImageResource(R.drawable.ctcc_icon)
            }
            2 -> {
                netWorkType?.setImageResource(R.drawable.cmcc_icon)
            }
            3 -> {
                netWorkType?.setImageResource(R.drawable.cucc_icon)
            }
            else -> {
                netWorkType?.setImageResource(R.drawable.signal_icon)
            }
        }
    }

    private fun startAnim() {
        animFlag = true
        animator.interpolator = LinearInterpolator()
        // The values must be set again on every start, because endAnim reverses them to run from 1
        // to 0.
        animator.setFloatValues(0f, 1f)
        animator.duration = DURATION
        animator.start()
    }

    /**
     * Setting animFlag to false here is what lets the end or cancel callback detach the panel once
     * the reversed animation stops.
     */
    private fun endAnim() {
        animFlag = false
        animator.interpolator = LinearInterpolator()
        animator.setFloatValues(1f, 0f)
        animator.duration = DURATION
        animator.start()
    }

    /**
     * An abstract class with empty default bodies, so that callers override only the callbacks
     * they need.
     */
    abstract class OnOperateDeviceListener {
        open fun onClaritySelect(clarityName: TextView) {}
        open fun onFeedBack() {}
        open fun onDeviceClean() {}
        open fun onAudioSwitch(switch: String) {}
        open fun onDeviceRecovery() {}
        open fun onDeviceBackups() {}
        open fun onFileStore() {}
        open fun onSwitchDevice() {}
        open fun onExitDevice() {}
        open fun onStickerRecord() {}
        open fun onReturn() {}
        open fun onHome() {}
        open fun onTask() {}
    }

}
