package com.renterix.app.mvp.devicelist

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.util.getDp

/**
 * Even gaps between and around the tiles of the 4-column (16-grid) device list.
 */
class ItemDecorationGrid16 : RecyclerView.ItemDecoration() {
    private val spacing = 6.getDp()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        setGridOffsets(outRect, parent.getChildAdapterPosition(view), 4, spacing)
    }
}
