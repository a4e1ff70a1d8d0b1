/*
 * Multitype ViewDelegate that draws each HomeMenuData as a white text row 120dp wide and 50dp
 * tall, with the text vertically centred. On bind, the row shows the item's label, and a tap
 * passes both the row and its item to the callback given to the constructor.
 */
package com.renterix.app.biewbinder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.drakeet.multitype.ViewDelegate
import com.renterix.app.R
import com.renterix.app.util.getDp

class HomeMenuItemViewBinder(private val homeMenuItemViewBinderClickListener:HomeMenuItemViewBinderClickListener):ViewDelegate<HomeMenuData,AppCompatTextView>(){
    override fun onCreateView(context: Context): AppCompatTextView =
        AppCompatTextView(context).apply {
            setTextColor(ContextCompat.getColor(context,R.color.white))
            layoutParams =
                ViewGroup.LayoutParams(
                    120.getDp(),
                    50.getDp())
            gravity = Gravity.CENTER_VERTICAL
            setPadding(15.getDp(),0,0,0)
            textSize = 16f
        }

    override fun onBindView(view: AppCompatTextView, item: HomeMenuData) {
        view.text = item.styleTypeString
        // A new listener is attached on each bind and captures the current item, so a recycled
        // view reports the item it now shows.
        view.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                homeMenuItemViewBinderClickListener.onClick(view,item)
            }
        })
    }

    interface HomeMenuItemViewBinderClickListener{
        fun onClick(view: View,itemData: HomeMenuData)
    }
}
