/*
 * Wraps a single full-size ShapeableImageView in a FrameLayout with the item background. The image
 * view is built with a ContextThemeWrapper using roundedCornerStyle, and FIT_XY stretches any
 * image to fill it regardless of aspect ratio.
 */
package com.renterix.app.view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.view.ContextThemeWrapper

import com.google.android.material.imageview.ShapeableImageView
import com.renterix.app.R

class HomeRecyclerViewItemView : FrameLayout {
    private val imageView: ShapeableImageView

    constructor(context: Context) : super(context) {
        val defaultImage = ShapeableImageView(ContextThemeWrapper(context, R.style.roundedCornerStyle))
        defaultImage.scaleType = ImageView.ScaleType.FIT_XY
        addView(defaultImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imageView = defaultImage
        setBackgroundResource(R.drawable.shape_home_device_item_bg)
    }


    /**
     * The only way to reach the image view, because the field is private.
     */
    fun getImageView(): ShapeableImageView {
        return imageView
    }
}
