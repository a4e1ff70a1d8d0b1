package com.renterix.app.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class OperateBallView : ImageView {

    /**
     * Assigned in init(), which every constructor calls, so the public methods below can use it
     * without a null check.
     */
    private lateinit var operateDeviceView: OperateDeviceView2
    private var ballClickListener: OnBallClickListener? = null

    /**
     * Both helper views are built by property initializers, which run before any constructor body,
     * so they already exist when init() passes them to the panel.
     */
    private var pingView: PingView = PingView(context)
    private var speedView: SpeedView = SpeedView(context)

    constructor(context: Context) : super(
        context
    ) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun setOnOperateDeviceListener(onOperateDeviceListener: OperateDeviceView2.OnOperateDeviceListener) {
        operateDeviceView.setOnOperateDeviceListener(onOperateDeviceListener)
    }

    fun setObtainPingListener(listener: (ping: Int, host: String?) -> Unit) {
        pingView.setObtainPingListener(listener)
    }

    fun setBallClickListener(ballClickListener: OnBallClickListener) {
        this.ballClickListener = ballClickListener
    }

    private fun init() {

        // The panel receives the activity's content container, which is null when the view's
        // context is not an Activity.
        operateDeviceView =
            OperateDeviceView2(
                context,
                activityContentView,
                pingView,
                speedView
            )
        // Hide the ball while the operate panel is open
        operateDeviceView.setStatusListener { isOpen: Boolean ->
            visibility = if (isOpen) GONE else VISIBLE
        }
        // The panel is toggled before the external listener is told about the click, so the
        // listener sees the panel's new state.
        setOnClickListener {
            operateDeviceView.toggle()
            ballClickListener?.ballClick(it)
        }
    }


    fun startPing() {
        pingView.start()
    }

    fun stopPing() {
        pingView.stop()
    }

    /**
     * The toggle, show and dismiss wrappers animate by default; pass false to change the panel's
     * state at once.
     */
    fun toggleDeviceOperate(isAnim: Boolean = true) {
        operateDeviceView.toggle(isAnim)
    }

    fun showDeviceOperate(isAnim: Boolean = true) {
        operateDeviceView.show(isAnim)
    }

    fun setNetWorkTypeIcon(type: Int) {
        operateDeviceView.setNetWorkType(type)
    }

    fun dismissDeviceOperate(isAnim: Boolean = true) {
        operateDeviceView.dismiss(isAnim)
    }

    fun resetLayoutDeviceOperate() {
        operateDeviceView.resetLayout()
    }

    /**
     * Only forwards the value to the speed view; it does no unit conversion here.
     */
    fun setSpeedView(secondFlow: Long) {
        speedView.setSpeed(secondFlow)
    }


    /**
     * Looked up again on every read. A context that is not an Activity makes the cast throw, the
     * exception is printed, and the getter returns null.
     */
    private val activityContentView: ViewGroup?
        get() {
            var viewGroup: ViewGroup? = null
            try {
                viewGroup = (context as Activity).window.decorView
                    .findViewById(android.R.id.content)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
            return viewGroup
        }

    interface OnBallClickListener {
        fun ballClick(view: View)
    }
}
