package com.renterix.app.mvp.devicelist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.util.getDp

/**
 * Even gaps between and around the tiles of the 3-column (9-grid) device list.
 */
class ItemDecorationGrid9 : RecyclerView.ItemDecoration() {
    private val spacing = 10.getDp()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        setGridOffsets(outRect, parent.getChildAdapterPosition(view), 3, spacing)
    }
}

/**
 * Splits spacing so that every column gets the same width and the outer edges get a full gap.
 * Example with 3 columns and 10px: column 0 gets left 10 right 3, column 1 left 7 right 6.
 */
internal fun setGridOffsets(outRect: Rect, position: Int, spanCount: Int, spacing: Int) {
    if (position < 0) return
    val column = position % spanCount
    outRect.left = spacing - column * spacing / spanCount
    outRect.right = (column + 1) * spacing / spanCount
    outRect.top = if (position < spanCount) spacing else 0
    outRect.bottom = spacing
}
