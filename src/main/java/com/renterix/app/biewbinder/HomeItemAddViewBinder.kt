package com.renterix.app.biewbinder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.drakeet.multitype.ViewDelegate
import com.renterix.app.util.getDp
import com.renterix.app.view.HomeRecyclerViewItemEmptyView

class HomeItemAddViewBinder(private val recyclerVIewSpanCount:Int, private val onClick:View.OnClickListener):ViewDelegate<HomeItemAddView, HomeRecyclerViewItemEmptyView>(){
    override fun onCreateView(context: Context): HomeRecyclerViewItemEmptyView =
        HomeRecyclerViewItemEmptyView(context).apply {
            // Width -1 is MATCH_PARENT; three columns get a 145dp tile and any other span count
            // gets 198.5dp.
            layoutParams =
                if(recyclerVIewSpanCount==3)
                    FrameLayout.LayoutParams(-1,145.getDp())
                else
                    FrameLayout.LayoutParams(-1,198.5.getDp())

        }

    override fun onBindView(view: HomeRecyclerViewItemEmptyView, item: HomeItemAddView) {
        view.setOnClickListener(onClick)
    }
}
