/*
 * Scales each ViewPager page by its distance from the centred slot. The centred page is full size,
 * pages shrink linearly to MIN_SCALE one page away, and they stay at MIN_SCALE beyond that.
 */
package com.renterix.app.transformer

import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

class ScalePageTransformer: ViewPager.PageTransformer {

    companion object {
        val MIN_SCALE = 0.85F
    }

    override fun transformPage(page: View, position: Float) {
        val pager = page.parent as ViewPager
        // 当前页面的左偏移
        val pxOffset = pager.scrollX
        // 每一页的宽度
        val pxPageWidth = pager.measuredWidth - pager.paddingLeft - pager.paddingRight
        val pxTabOffset = (pager.measuredWidth - page.width) / 2f
        // 确定当前的page
        val pageIndex = (page.left - pxOffset - pxTabOffset) / pxPageWidth
        if (pageIndex < -1) {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        } else if (pageIndex <= 1) {
            // Example: a pageIndex of 0.5 gives 0.85 + 0.15 × 0.5 = 0.925.
            val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(pageIndex))
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
        } else {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        }
    }
}
