/*
 * Wraps a vertical or horizontal menu so that callers can move an embedded ArrowView without
 * holding a reference to it. The arrow is found once, after inflation, and percent updates passed
 * to changeY are then forwarded to it.
 */
package com.renterix.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.renterix.app.util.LogUtil

class ArrowMenuLayout : LinearLayout {

    private val TAG = "ArrowMenuLayout"

    private var arrowView: ArrowView? = null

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


    private fun init(context: Context) {

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
    }


    /**
     * Only one nesting shape is searched: the first child must be a LinearLayout whose own first
     * child is the ArrowView. Any other layout leaves arrowView null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        if (childCount > 0) {
            val firstChild = getChildAt(0)
            if (firstChild is LinearLayout) {
                val view = firstChild.getChildAt(0)
                if (view is ArrowView) {
                    arrowView = view
                }
            }
        }
    }


    /**
     * 根据百分比改变坐标
     */
    fun changeY(percent: Float) {
        LogUtil.e(TAG, "changeY--->percent=$percent")
        // If the arrow was not found during inflation, this call does nothing.
        arrowView?.changeY(percent)
    }


}
