/*
 * Multitype ViewDelegate that shows each HomeItemAddView as a HomeRecyclerViewItemEmptyView. The
 * tile height is fixed when the view is created, based on homeStyle. Binding only attaches the
 * click listener.
 */
package com.renterix.app.biewbinder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.drakeet.multitype.ViewDelegate
import com.renterix.app.fragment.HomeFragment
import com.renterix.app.util.getDp
import com.renterix.app.view.HomeRecyclerViewItemEmptyView

/**
 * homeStyle is fixed for the binder's lifetime, so views that are already created keep their
 * height if the style changes.
 */
class HomeItemAddViewBinder(private val homeStyle:Int, private val onClick:View.OnClickListener):ViewDelegate<HomeItemAddView, HomeRecyclerViewItemEmptyView>(){
    override fun onCreateView(context: Context): HomeRecyclerViewItemEmptyView =
        HomeRecyclerViewItemEmptyView(context).apply {
            // Width -1 is MATCH_PARENT; the 16-tile style gets a 145dp tile and any other style
            // gets 198.5dp.
            layoutParams =
                if(homeStyle==HomeFragment.RECYCLERVIEW_STYLE_GRID_16)
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,145.getDp())
                else
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,198.5.getDp())

        }

    override fun onBindView(view: HomeRecyclerViewItemEmptyView, item: HomeItemAddView) {
        // Every tile gets the same listener, since the item carries no data to tell tiles apart.
        view.setOnClickListener(onClick)
    }
}
