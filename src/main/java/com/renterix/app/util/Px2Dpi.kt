/*
 * Converts dp to px and back with the context's density, unrounded: 10 dp at density 2.75 gives
 * 27.5 px.
 */
package com.renterix.app.util

import android.content.Context

object Px2Dpi {
    fun convertDpToPixel(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun convertPixelToDp(context: Context, px: Number): Float = px.toFloat() / context.resources.displayMetrics.density
}
