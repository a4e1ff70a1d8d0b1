package com.renterix.app.biewbinder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.drakeet.multitype.ViewDelegate
import com.renterix.app.GlideApp
import com.renterix.app.R
import com.renterix.app.fragment.HomeFragment
import com.renterix.app.model.UserDevices
import com.renterix.app.util.getDp
import com.renterix.app.view.HomeRecyclerViewItemView

/**
 * One device tile of the home grid: the device's latest screen image, sized like the add tile of
 * HomeItemAddViewBinder for the same home style.
 */
class HomeItemViewBinder(
    private val homeStyle: Int,
    private val listener: HomeItemViewBinderClickListener
) : ViewDelegate<UserDevices, HomeRecyclerViewItemView>() {

    interface HomeItemViewBinderClickListener {
        fun click(view: View, itemData: UserDevices)
    }

    override fun onCreateView(context: Context): HomeRecyclerViewItemView =
        HomeRecyclerViewItemView(context).apply {
            layoutParams =
                if (homeStyle == HomeFragment.RECYCLERVIEW_STYLE_GRID_16)
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 145.getDp())
                else
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 198.5.getDp())
        }

    override fun onBindView(view: HomeRecyclerViewItemView, item: UserDevices) {
        // A device without a screen image shows the "no picture" placeholder.
        if (item.imageUrl.isNotEmpty()) {
            GlideApp.with(view).load(item.imageUrl).into(view.getImageView())
        } else {
            view.getImageView().setImageResource(R.drawable.placeholder_weishaxin)
        }
        view.setOnClickListener { listener.click(it, item) }
    }
}
