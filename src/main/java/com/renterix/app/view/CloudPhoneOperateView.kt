/*
 * Shows an overlay of cloud phone controls that is inflated from a portrait or a landscape layout
 * and attached, filling its parent, to an optional host container. A bit mask in currentState
 * decides which of the nav bar, control and network panels are visible. Every state change runs
 * changeViewState, which then posts a resize of the host's frame_layout so that it fits the space
 * the visible panels leave free. Button clicks are forwarded to a single
 * CloudPhoneOperateViewListener. When the orientation changes, changeScreenOrientation must be
 * called so that the layout is inflated again and the state is applied again.
 */
package com.renterix.app.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.renterix.app.R

class CloudPhoneOperateView : FrameLayout, View.OnClickListener {

    /**
     * Each flag uses its own bit, spaced one bit apart, and STATUS_SHOW_ALL is their OR (1|4|16|64
     * = 0b1010101). STATUS_SHOW_STATUS_BAR has no panel of its own in changeViewState.
     */
    companion object {
        const val STATUS_DEFAULT = 0b0000000
        const val STATUS_SHOW_STATUS_BAR = 0b0000001
        const val STATUS_SHOW_NAV_BAR = 0b0000100
        const val STATUS_SHOW_CONTROL_LAYOUT = 0b0010000
        const val STATUS_SHOW_NETWORK_LAYOUT = 0b1000000
        const val STATUS_SHOW_ALL = 0b1010101
    }

    /**
     * These are the parameters used to add this overlay to mainContainer, so that the overlay
     * covers the whole host.
     */
    private val maskParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
        Gravity.CENTER
    )
    private var cloudPhoneOperateViewListener: CloudPhoneOperateViewListener? = null
    /**
     * This is set only by the two-argument constructor. When it is null, attaching and detaching
     * do nothing, and changeSurfaceViewMargin stops before it resizes anything.
     */
    private var mainContainer: ViewGroup ?= null
    private var currentState: Int = STATUS_DEFAULT
    private var operateView : View ?= null
    private lateinit var mContext : Context
    constructor(context: Context) : super(context){
        mContext = context
        init()
    }

    constructor(context: Context, mainContainer : ViewGroup ?):super(context){
        mContext = context
        this.mainContainer = mainContainer
        init()
    }

    constructor(context: Context, attrs : AttributeSet): super(context, attrs){
        mContext = context
        init()
    }

    constructor(context: Context, attrs : AttributeSet, defStyleAttr : Int ): super(context,
        attrs, defStyleAttr){
        mContext = context
        init()
    }
    /**
     * Runs after the property initializers, so currentState is already STATUS_DEFAULT when the
     * first layout is built.
     */
    private fun init(){
        displayOperateView(mContext)
        //隐藏控件
        findViewById<ViewGroup>(R.id.layout_net_work).visibility = View.GONE
        findViewById<ViewGroup>(R.id.layout_control).visibility = View.GONE
        findViewById<ViewGroup>(R.id.layout_nav_bar).visibility = View.GONE
    }

    /**
     * Clears the old content and detaches from the host before inflating, so that calling this
     * again does not stack layouts or add the overlay twice. It then reattaches, wires the clicks
     * again and reapplies currentState to the new views. Both orientations add their layout at
     * index 0 with the same parameters.
     */
    fun displayOperateView(context: Context){
        removeAllViews()
        removeViewFromCurrentContainer()
        val orientation = resources.configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            operateView = View.inflate(context, R.layout.layout_cloud_phone_operating_portrait, null)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
            addView(operateView, 0, params)
        }else{
            operateView = View.inflate(context, R.layout.layout_cloud_phone_operating_landscape, null)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
            addView(operateView, 0, params)
        }
        addViewToCurrentContainer()
        setViewListener(operateView)
        changeViewState()
    }

    /**
     * Failures from the host's addView are printed and swallowed, so the overlay may simply stay
     * detached.
     */
    private fun addViewToCurrentContainer(){
        try {
            mainContainer?.addView(this, maskParams)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    private fun removeViewFromCurrentContainer(){
        try {
            mainContainer?.removeView(this)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    private fun setViewListener(viewGroup: View?) {
        viewGroup?.findViewById<View>(R.id.btn_switch_model)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.layout_task)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.layout_home)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.layout_back)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_out)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_switch_quality)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_device_switch)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_upload)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_screen_shot)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_clean_up)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_feed_back)?.setOnClickListener(this)
        viewGroup?.findViewById<View>(R.id.btn_clipboard)?.setOnClickListener(this)
    }

    /**
     * The model switch button collapses all panels by resetting the state to default before it
     * notifies the listener.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_switch_model ->{
                currentState = STATUS_DEFAULT
                changeViewState()
                cloudPhoneOperateViewListener?.switchModel()
            }
            R.id.layout_task ->{
                cloudPhoneOperateViewListener?.onTask()
            }
            R.id.layout_home ->{
                cloudPhoneOperateViewListener?.onHome()
            }
            R.id.layout_back ->{
                cloudPhoneOperateViewListener?.onBack()
            }
            R.id.btn_out ->{
                cloudPhoneOperateViewListener?.onOut()
            }
            R.id.btn_switch_quality ->{
                cloudPhoneOperateViewListener?.switchQuality()
            }
            R.id.btn_device_switch ->{
                cloudPhoneOperateViewListener?.switchDevice()
            }
            R.id.btn_upload ->{
                cloudPhoneOperateViewListener?.onUpLoad()
            }
            R.id.btn_clipboard->{
                cloudPhoneOperateViewListener?.onClipboard()
            }
        }
    }

    fun setCloudPhoneOperateViewListener(cloudPhoneOperateViewListener: CloudPhoneOperateViewListener) {
        this.cloudPhoneOperateViewListener = cloudPhoneOperateViewListener
    }

    /**
     * Every callback defaults to an empty body, so a subclass overrides only the actions it
     * handles.
     */
    abstract class CloudPhoneOperateViewListener{
        open fun switchQuality(){}
        open fun switchModel(){}
        open fun onBack(){}
        open fun onHome(){}
        open fun onTask(){}
        open fun onOut(){}
        open fun switchDevice(){}
        open fun onUpLoad(){}
        open fun onClipboard(){}
    }

    /**
     * The default and show-all states are matched exactly. Any other mask is checked bit by bit.
     * For example, 0b0010100 shows the nav bar and the control panel and hides the network panel.
     * Every branch then recomputes the surface size.
     */
    private fun changeViewState(){
        when(currentState){
            STATUS_DEFAULT ->{
                findViewById<ViewGroup>(R.id.layout_net_work).visibility = View.GONE
                findViewById<ViewGroup>(R.id.layout_control).visibility = View.GONE
                findViewById<ViewGroup>(R.id.layout_nav_bar).visibility = View.GONE
                changeSurfaceViewMargin()
            }
            STATUS_SHOW_ALL ->{
                findViewById<ViewGroup>(R.id.layout_net_work).visibility = View.VISIBLE
                findViewById<ViewGroup>(R.id.layout_control).visibility = View.VISIBLE
                findViewById<ViewGroup>(R.id.layout_nav_bar).visibility = View.VISIBLE
                changeSurfaceViewMargin()
            }
            else ->{
                findViewById<ViewGroup>(R.id.layout_nav_bar).visibility =
                    if (isStatusEnabled(currentState, STATUS_SHOW_NAV_BAR)) View.VISIBLE else View.GONE
                if (isStatusEnabled(currentState, STATUS_SHOW_CONTROL_LAYOUT)){
                    findViewById<ViewGroup>(R.id.layout_control).visibility = View.VISIBLE
                }else{
                    findViewById<ViewGroup>(R.id.layout_control).visibility = View.GONE
                }
                if (isStatusEnabled(currentState, STATUS_SHOW_NETWORK_LAYOUT)){
                    findViewById<ViewGroup>(R.id.layout_net_work).visibility = View.VISIBLE
                }else{
                    findViewById<ViewGroup>(R.id.layout_net_work).visibility = View.GONE
                }
                changeSurfaceViewMargin()
            }
        }
    }

    fun changeScreenOrientation(){
        displayOperateView(context)
    }

    /**
     * Does nothing if any bit of state is already set. For example, with only the nav bar bit set,
     * addState(STATUS_SHOW_ALL) leaves the state unchanged.
     */
    fun addState(state: Int){
        if (!isStatusEnabled(currentState, state)){
            currentState = currentState or state
            changeViewState()
        }
    }

    /**
     * Clears every bit of state as soon as any one of them is set, and only then refreshes the
     * views.
     */
    fun removeState(state: Int){
        if (isStatusEnabled(currentState, state)){
            currentState = currentState and state.inv()
            changeViewState()
        }
    }

    /**
     * The text is written only while the network panel is flagged visible, for example as "35ms
     * 60fps  1.2MB".
     */
    fun setNetWorkInfo(avgPing: Long, fps : Int, byte2FitMemorySize: String){
        if (isStatusEnabled(currentState, STATUS_SHOW_NETWORK_LAYOUT)){
            val view = findViewById<TextView>(R.id.text_network)
            view.text = "${avgPing}ms  ${fps}fps  $byte2FitMemorySize"
        }
    }

    /**
     * Deferred with post, so that it runs later on the UI thread, after the caller returns, rather
     * than during the state change. The network flag reserves both the network panel's height at
     * the top and the control panel's width at the end. The nav bar flag reserves its height at
     * the bottom.
     */
    fun changeSurfaceViewMargin(){
        post run@{
            val layoutNavBar: ViewGroup = findViewById(R.id.layout_nav_bar)
            val layoutControl: ViewGroup = findViewById(R.id.layout_control)
            val layoutNetWork: ViewGroup = findViewById(R.id.layout_net_work)
            var marginEnd = 0
            var marginTop = 0
            var bottomMargin = 0
            if (isStatusEnabled(currentState, STATUS_SHOW_NETWORK_LAYOUT)){
                marginTop += layoutNetWork.height
                marginEnd += layoutControl.width
            }
            if (isStatusEnabled(currentState, STATUS_SHOW_NAV_BAR)){
                bottomMargin += layoutNavBar.height
            }
            val surfaceViewRenderer: ViewGroup = mainContainer?: return@run
            val container: ViewGroup = surfaceViewRenderer.findViewById(R.id.frame_layout)?: return@run
            val widthPixels1: Int
            val heightPixels: Int
            val marginTop1: Int
            val marginStart: Int
            LogUtils.i("getAppScreenWidth3: ${ScreenUtils.getAppScreenWidth()} getScreenHeight: ${ScreenUtils.getScreenHeight()}" +
                    " surfaceViewRenderer.rotation: ${container.getRotation()}")
            // A container rotated by 90 degrees gets swapped dimensions and is offset so that its
            // centre lands in the free area. For example, with width 1080, height 2340 and no
            // margins, the size is 2340x1080, x is (1080-2340)/2 = -630 and y is 630, which
            // centres it at (540, 1170).
            if (container.getRotation() == 90f) {
                widthPixels1 =
                    ScreenUtils.getAppScreenWidth() - marginEnd
                heightPixels = if (bottomMargin == 0) {
                    ScreenUtils.getScreenHeight() - marginTop - bottomMargin
                } else {
                    ScreenUtils.getScreenHeight() - marginTop - bottomMargin
                }
                marginTop1 = ((heightPixels - widthPixels1) / 2) + marginTop
                marginStart = ((widthPixels1 - heightPixels) / 2)
                LogUtils.i("widthPixels2: $widthPixels1 heightPixels: $heightPixels  bottomMargin: $bottomMargin marginEnd: $marginEnd marginTop: $marginTop")
                container.layoutParams = ConstraintLayout.LayoutParams(heightPixels, widthPixels1)
                container.x = marginStart.toFloat()
                container.y = marginTop1.toFloat()
            } else {
                widthPixels1 =
                    ScreenUtils.getAppScreenWidth() - marginEnd
                // With no bottom margin, the full screen height is used and marginTop is not
                // subtracted. Otherwise both margins are removed.
                heightPixels = if (bottomMargin == 0) {
                    ScreenUtils.getScreenHeight() + bottomMargin
                } else {
                    ScreenUtils.getScreenHeight() - bottomMargin - marginTop
                }
                LogUtils.i("widthPixels1: $widthPixels1 heightPixels: $heightPixels bottomMargin: $bottomMargin marginTop： $marginTop")
                container.layoutParams = ConstraintLayout.LayoutParams(widthPixels1, heightPixels)
                // Clears any earlier rotation, so that the unrotated case always starts from the
                // top-left corner, below the top margin.
                container.rotation = 0.0f
                container.x = 0f
                container.y = (marginTop).toFloat()
            }
        }
    }

    /**
     * Replaces the whole mask instead of merging bits into it, for example to switch straight to
     * STATUS_SHOW_ALL.
     */
    fun switchProfessionalMode(statusShowAll: Int) {
        currentState = statusShowAll
        changeViewState()
    }

    fun changeQualityText(qualityText: String) {
        if (isStatusEnabled(currentState, STATUS_SHOW_NETWORK_LAYOUT)){
            findViewById<TextView>(R.id.btn_switch_quality)?.text = qualityText
        }
    }

    /**
     * Infix `and` binds tighter than `!=`, so the test is true when the two values share any bit,
     * not only when all the bits of the mask are set.
     */
    private fun isStatusEnabled(status: Int, statusMask: Int): Boolean {
        return status and statusMask != 0
    }

    /**
     * Reports the flag in currentState, not the actual visibility of the view.
     */
    fun getNavBarIsVisible(): Boolean {
        return isStatusEnabled(currentState, STATUS_SHOW_NAV_BAR)
    }


}
