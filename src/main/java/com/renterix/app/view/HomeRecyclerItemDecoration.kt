/*
 * Draws a 1dp divider in a fixed color below each attached RecyclerView child except the last one.
 * Each divider is inset 15dp inside the list's padding on both sides. It is painted in onDraw, so
 * it lies beneath the item views.
 */
package com.renterix.app.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

import com.renterix.app.util.getDp

class HomeRecyclerItemDecoration : RecyclerView.ItemDecoration() {
    private val paint: Paint
    private val dividerHeight: Int
    private val dividerMarginStart: Int
    private val dividerMarginEnd: Int

    init {
        paint = Paint()
        paint.color = Color.parseColor("#57646B")
        dividerHeight = getDp(1)
        dividerMarginStart = getDp(15)
        dividerMarginEnd = getDp(15)
    }

    /**
     * 绘制 分割线
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Only attached children are visited, so the last child on screen gets no divider. With 0
        // or 1 child nothing is drawn.
        for (i in 0 until childCount - 1) { //最后一个不绘制分割线
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            //这里计算最底部的位置
            val top = child.bottom + params.bottomMargin

            //左边等于：recyclerView左边的padding值加上外边距
            val left = parent.paddingLeft + dividerMarginStart

            //右边等于：recyclerView宽度 - 右边的padding值 - 右边的外边距
            val right = parent.width - parent.paddingRight - params.rightMargin - dividerMarginEnd

            //底部的值就是top加上我们分割线的高度
            val bottom = top + dividerHeight
            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                paint
            )
        }
    }
}
