/*
 * Sizes itself to the largest box, with height 16/9 of width, that fits in the space the parent
 * offers. It then lays its children out in that box as a normal LinearLayout.
 */
package com.renterix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.renterix.app.util.LogUtil

class PhoneView: LinearLayout {
    private val scale = 16f / 9.0f

    constructor(context: Context) : super(context) {
        LogUtil.e("PhoneView","on view create 1")
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //设置宽高等于父布局宽高
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )

        //横竖屏已适配需要求出如果靠y左右边距确定后要达到9/16的比例时的高度
        var childWidthSize: Int = measuredWidth
        // A 1080-wide portrait slot gives height 1080 × 16/9 = 1920. A 1920×1080 landscape slot
        // gives 3413, which is too tall, so the branch below uses height 1080 and width 1080 /
        // (16/9) = 607.
        var childHeightSize: Int = (childWidthSize * scale).toInt()
        LogUtil.e("PhoneView","childWidthSize="+childWidthSize+"------childHeightSize="+childHeightSize+"-------measuredWidth="+measuredWidth+"-----measuredHeight="+measuredHeight)
        //如果计算出来的高度大于父布局高度，那么就以父布局的高度为准
        //这时候反过来以高度计算左右边距
        if (childHeightSize > measuredHeight) {
            childHeightSize = measuredHeight;
            childWidthSize = (childHeightSize / scale).toInt();
        }

        //根据最终的宽高，来确定实际的宽高
        val widthSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(childHeightSize, View.MeasureSpec.EXACTLY);
        LogUtil.e("PhoneView","childWidthSize="+childWidthSize+"------childHeightSize="+childHeightSize+"-------measuredWidth="+measuredWidth+"-----measuredHeight="+measuredHeight)
        // The EXACTLY specs replace the parent-sized dimension set above, which was only needed to
        // read the offered width and height.
        super.onMeasure(widthSpec, heightSpec);
    }

}
