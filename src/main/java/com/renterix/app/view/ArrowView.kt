/*
 * Draws a two-segment arrow whose middle point moves vertically with a 0 to 1 percent. changeY
 * stores the clamped value and asks for a redraw, onMeasure gives a wrap_content size of 40 x 12
 * dp, and onDraw fits the rounded stroke inside the padding.
 */
package com.renterix.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 抽屉把手上的箭头：两段折线，中点的高度随 changeY 的百分比变化（0 向上，0.5 平直，1 向下）
 */
class ArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.parseColor("#CCCCCC")
        // A 3 dp stroke, e.g. 9 px at density 3.
        strokeWidth = 3 * resources.displayMetrics.density
    }
    /**
     * Reset and reused on every draw instead of being allocated in onDraw.
     */
    private val path = Path()
    private var percent = 0f

    /**
     * 根据百分比改变箭头中点的位置
     */
    fun changeY(percent: Float) {
        // Out-of-range input is clamped, so 1.3 draws the same as 1.
        this.percent = percent.coerceIn(0f, 1f)
        invalidate()
    }

    /** A wrap_content arrow is 40 x 12 dp, a handle's size. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // resolveSize keeps 40 x 12 dp for wrap_content, takes an exact size as given and shrinks
        // to an at-most limit.
        setMeasuredDimension(
            resolveSize((40 * density).toInt(), widthMeasureSpec),
            resolveSize((12 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inset by half the stroke so the round caps are not clipped at the view's edges.
        val half = paint.strokeWidth / 2
        val left = paddingLeft + half
        val right = width - paddingRight - half
        val top = paddingTop + half
        val bottom = height - paddingBottom - half
        val sideY = (top + bottom) / 2
        // Middle point runs from top to bottom with percent; with top 0 and bottom 30, 0.5 gives
        // 15, level with the ends, so the line is flat.
        val middleY = top + (bottom - top) * percent
        path.reset()
        path.moveTo(left, sideY)
        path.lineTo((left + right) / 2, middleY)
        path.lineTo(right, sideY)
        canvas.drawPath(path, paint)
    }
}
