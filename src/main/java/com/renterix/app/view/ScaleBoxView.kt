/*
 * Holds content in a FrameLayout and, when NotchScreenUtil.hasNotchScreen reports a notch, pads it
 * by the status bar height so it clears that area. Each constructor casts its context to Activity
 * and runs initScreenParam, which sets statusHeight and isNotch once. onMeasure then reads both on
 * every measure pass, padding the top in portrait and the left edge otherwise.
 */
package com.renterix.app.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NotchScreenUtil
import com.renterix.app.util.Px2Dpi

class ScaleBoxView : FrameLayout {
    /**
     * Every constructor overwrites this through initScreenParam, so onMeasure never uses the 90.
     */
    private var statusHeight = 90
    private var isNotch = false

    constructor(context: Context) : super(context) {
        LogUtil.e("ScaleBoxView", "on view create 1 param")
        // Needs an Activity; any other Context throws ClassCastException at this cast.
        initScreenParam(context as Activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LogUtil.e("ScaleBoxView", "on view create 2 param")
        initScreenParam(context as Activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LogUtil.e("ScaleBoxView", "on view create 3 param")
        initScreenParam(context as Activity)
    }

    private fun initScreenParam(context: Activity){
        // Looks up the platform's status_bar_height dimension; an id of 0 means it was not found,
        // and the height falls back to what Px2Dpi.convertDpToPixel returns for 30F.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusHeight = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            Px2Dpi.convertDpToPixel(context, 30F).toInt()
        }
        try {
            isNotch = NotchScreenUtil.hasNotchScreen(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil.e("initScreenParam", "statusHeight=$statusHeight---->isNotch=$isNotch--->test=${Px2Dpi.convertPixelToDp(context, statusHeight)}");
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isNotch){
            // Any orientation other than portrait uses the left edge; the other three edges are
            // set to 0, replacing any padding given in XML.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                setPadding(0, statusHeight, 0,0)
            }else {
                setPadding(statusHeight, 0, 0,0)
            }
        }
    }

}
