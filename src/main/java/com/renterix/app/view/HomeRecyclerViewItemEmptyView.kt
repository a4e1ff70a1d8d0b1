/*
 * Builds a fixed placeholder tile for the home list. It is a vertical, centered column holding a
 * 40dp add icon and a 12sp label with a 10dp gap between them, on the shared item background. Both
 * child views are public, so callers can change the icon or the text after construction.
 */
package com.renterix.app.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.renterix.app.R
import com.renterix.app.util.getDp

class HomeRecyclerViewItemEmptyView : LinearLayout {
    val textView: AppCompatTextView
    val imageView: AppCompatImageView

    constructor(context: Context) : super(context) {
        val defaultImage = AppCompatImageView(context)
        defaultImage.setImageResource(R.drawable.icon_home_device_add)
        val iconWidth = getDp(40)
        val iconHeight = getDp(40)
        addView(defaultImage, LayoutParams(iconWidth, iconHeight))
        imageView = defaultImage


        val text = AppCompatTextView(context)
        text.text = "购买云手机"
        text.textSize = 12f
        text.setTextColor(ContextCompat.getColor(context, R.color.color_64))
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.topMargin = getDp(10)
        addView(text, lp)
        textView = text

        // Orientation and gravity can be set after the addView calls because they only take effect
        // at measure and layout time.
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER

        setBackgroundResource(R.drawable.shape_home_device_item_bg)
    }
}
