/*
 * Runs a radial menu. Clicking the action view toggles it. Opening adds a full-size CircleView and
 * OperateDeviceView to the content container and places each sub-button on a circle around the
 * action view's centre; closing takes them away again. The Builder collects the views and the
 * radius, and build needs the content, circle, operate and action views all set. isOpen tracks the
 * state, and the state listener hears of each open and close.
 */
package com.renterix.app.view.circlemenu

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renterix.app.R
import com.renterix.app.view.OperateDeviceView

/**
 * 圆形菜单：点击 actionView 打开，在 contentView（容器）中以 actionView 中心为圆心，
 * 把子按钮沿 startAngle 到 endAngle 的圆弧排开，同时显示 openCircleView 和 operateDeviceView
 */
class CircleMenu private constructor(
    val contentView: View,
    val openCircleView: CircleView,
    private val operateDeviceView: OperateDeviceView,
    private val actionView: View,
    private val subActionViews: List<View>,
    private val radius: Int
) {

    interface MenuStateChangeListener {
        fun onMenuOpened(menu: CircleMenu)
        fun onMenuClosed(menu: CircleMenu)
    }

    private var startAngle = 0
    private var endAngle = 0
    private var isOpen = false
    private var stateChangeListener: MenuStateChangeListener? = null

    init {
        // The click listener is set once here, so this toggle replaces any click handling the
        // action view had.
        actionView.setOnClickListener { if (isOpen) close(true) else open() }
    }

    fun setStartAngle(angle: Int) {
        startAngle = angle
    }

    fun setEndAngle(angle: Int) {
        endAngle = angle
    }

    fun setStateChangeListener(listener: MenuStateChangeListener) {
        stateChangeListener = listener
    }

    private fun open() {
        // If the content view is not a ViewGroup, nothing is added and the menu stays closed.
        val container = contentView as? ViewGroup ?: return
        val center = actionViewCenter()
        val full = ViewGroup.LayoutParams.MATCH_PARENT
        // Views are added in this order, so the sub-buttons, added last, are drawn above the
        // circle and operate views.
        container.addView(openCircleView, FrameLayout.LayoutParams(full, full))
        openCircleView.setAttribute(this, center, radius.toFloat())
        openCircleView.startAnim()
        container.addView(operateDeviceView, FrameLayout.LayoutParams(full, full))
        operateDeviceView.setAttribute(this, center)
        operateDeviceView.startAnim()

        // The step between buttons is in degrees. For three buttons from 180 to 360, the sweep of
        // 180 splits into 2 gaps of 90, giving 180, 270 and 360. For four buttons over 0 to 360,
        // it splits into 4 gaps, giving 0, 90, 180 and 270. A single button sits at startAngle.
        val count = subActionViews.size
        val sweep = endAngle - startAngle
        // A full circle would put the first and last button on the same spot
        val step = if (count <= 1) 0f else sweep.toFloat() / (if (Math.abs(sweep) >= 360) count else count - 1)
        subActionViews.forEachIndexed { i, view ->
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Angles are in degrees with y growing downward, so 90 places a button straight below
            // the centre and 270 straight above it.
            val radians = Math.toRadians((startAngle + step * i).toDouble())
            val params = FrameLayout.LayoutParams(view.measuredWidth, view.measuredHeight, Gravity.TOP or Gravity.START)
            // Margins put the button's centre on the circle. With centre (960, 1580), radius 200
            // and angle 180, a 100-pixel button gets left 710 and top 1530.
            params.leftMargin = (center.x + radius * Math.cos(radians)).toInt() - view.measuredWidth / 2
            params.topMargin = (center.y + radius * Math.sin(radians)).toInt() - view.measuredHeight / 2
            container.addView(view, params)
        }
        isOpen = true
        stateChangeListener?.onMenuOpened(this)
    }

    fun close(animated: Boolean) {
        // Closing a menu that is already closed does nothing and does not notify the listener.
        if (!isOpen) return
        // Sub-buttons leave at once; only the circle and operate views can animate out.
        subActionViews.forEach { removeViewFromCurrentContainer(it) }
        if (animated) {
            // CircleView and OperateDeviceView remove themselves when their closing animation ends
            openCircleView.endAnim()
            operateDeviceView.endAnim()
        } else {
            removeViewFromCurrentContainer(openCircleView)
            removeViewFromCurrentContainer(operateDeviceView)
        }
        // The menu counts as closed as soon as close returns, even while the closing animations
        // still run.
        isOpen = false
        stateChangeListener?.onMenuClosed(this)
    }

    /**
     * Works from whichever parent the view has now; a view with no parent is left as it is.
     */
    fun removeViewFromCurrentContainer(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * actionView 的中心点，换算成 contentView 内的坐标
     */
    private fun actionViewCenter(): Point {
        // Subtracting the two screen positions gives the action view's offset inside the content
        // view. An action view at (900, 1600) that is 120 pixels square, in a content view at (0,
        // 80), gives (960, 1580).
        val actionLocation = IntArray(2)
        val contentLocation = IntArray(2)
        actionView.getLocationOnScreen(actionLocation)
        contentView.getLocationOnScreen(contentLocation)
        return Point(
            actionLocation[0] - contentLocation[0] + actionView.width / 2,
            actionLocation[1] - contentLocation[1] + actionView.height / 2
        )
    }

    class Builder(context: Context) {
        private var contentView: View? = null
        private var openCircleView: CircleView? = null
        private var operateDeviceView: OperateDeviceView? = null
        private var actionView: View? = null
        private val subActionViews = ArrayList<View>()
        /**
         * Radius in pixels, defaulting to the radius_medium dimension.
         */
        private var radius = context.resources.getDimensionPixelSize(R.dimen.radius_medium)

        fun setContentView(view: View) = apply { contentView = view }

        fun setOpenCircleView(view: CircleView) = apply { openCircleView = view }

        fun setOperateDeviceView(view: OperateDeviceView) = apply { operateDeviceView = view }

        fun addSubActionView(view: View) = apply { subActionViews.add(view) }

        fun setRadius(radius: Int) = apply { this.radius = radius }

        fun attachTo(view: View) = apply { actionView = view }

        /**
         * Each !! throws NullPointerException when that view was never set. The sub-action list
         * may be empty, in which case opening shows only the circle and operate views.
         */
        fun build(): CircleMenu = CircleMenu(
            contentView!!, openCircleView!!, operateDeviceView!!, actionView!!, subActionViews, radius
        )
    }
}
