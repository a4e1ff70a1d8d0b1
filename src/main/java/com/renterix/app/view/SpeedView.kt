/*
 * Shows a rate as small centred text in the wd_theme color. initView sets a "..." placeholder at
 * size 9, and each setSpeed call replaces it with the string UnitUtil.Byte2LineXS builds from the
 * given value.
 */
package com.renterix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.UnitUtil

class SpeedView : AppCompatTextView {
    private val TAG = "SpeedView"

    constructor(context: Context) : super(context) {
        LogUtil.e("SpeedView", "on view create 1 param")
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LogUtil.e("SpeedView", "on view create 2 param")
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LogUtil.e("SpeedView", "on view create 3 param")
        initView(context)
    }

    private fun initView(context: Context) {
        text =  "..."
        // setTextSize(float) takes scaled pixels, so this size follows the user's font scale.
        textSize = 9f
        setTextColor(resources.getColor(R.color.wd_theme))
        gravity = Gravity.CENTER
    }

    fun setSpeed (secondFlow: Long){
        text = UnitUtil.Byte2LineXS(secondFlow)
    }

}
