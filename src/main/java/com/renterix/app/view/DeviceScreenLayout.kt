/*
 * Makes a LinearLayout act as a single tappable area. It intercepts every touch, so its children
 * receive none, and it calls the lambda given to setOnClickListener when the down and up events
 * are at most 100 ms apart.
 */
package com.renterix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

class DeviceScreenLayout : LinearLayout {
    private val TAG: String = "DeviceScreenLayout"
    private var downTime = 0L
    /**
     * Called only from onTouchEvent on a quick tap. super.onTouchEvent is never called, so the
     * View's own click handling does not run.
     */
    private var mOnClickListener: ((v: View) -> Unit)? = null

    private var moveFlag = false
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

    }

    private fun init(context: Context) {

    }

    /**
     * Returning true for every event, starting with ACTION_DOWN, takes every gesture away from the
     * children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * 把onTouch变成点击
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        /**
         * 被认为是滑动操作的最小距离
         * 这个距离是以像素点为单位
         */
        if (touchSlop == 0) {
            touchSlop = 5
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                moveFlag = false
            }
            MotionEvent.ACTION_UP -> {
                // Only elapsed time decides a tap; movement is never checked. A fast swipe under
                // 100 ms also fires, and a cancelled gesture never does.
                if (System.currentTimeMillis() - downTime <= 100) {
                    mOnClickListener?.invoke(this)
                }
            }
        }
        // Returning true is what keeps ACTION_UP arriving after ACTION_DOWN.
        return true
    }


    fun setOnClickListener(listener: (v: View) -> Unit) {
        mOnClickListener = listener
    }


}
