/*
 * Binds a Message into an event card from item_event_discover, showing a title, an end-of-validity
 * line and a header picture. The end time is formatted as yyyy-MM-dd into the
 * wd_activity_term_of_validity string. The picture is loaded by Glide with only its top corners
 * rounded. All of the binding sits in one try block, so an exception skips the remaining steps and
 * is only printed.
 */
package com.renterix.app.adapter.viewholder

import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.GlideApp
import com.renterix.app.R
import com.renterix.app.glide.transformat.RoundedCornersTransformation
import com.renterix.app.model.Message
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi
import com.renterix.app.util.TimeUtil
import android.view.ViewGroup

class DiscoverItemHolder(private val parent: ViewGroup) : BaseViewHolder<Message>(parent, R.layout.item_event_discover) {
    private var title: TextView? = null
    private var time: TextView? = null
    private var defaultPic: ImageView? = null

    init {
        title=getView(R.id.title)
        time = getView(R.id.time)
        // This id comes from com.jallero.cloudphone.R, not from the app's own R.
        defaultPic = getView(com.jallero.cloudphone.R.id.defaultPic)
    }

    override fun setData(messages: Message?) {
        super.setData(messages)
        try {
            title?.text=messages?.title
            time?.apply {
                text=String.format(context.getString(R.string.wd_activity_term_of_validity),
                    TimeUtil.getDateFormat(messages?.endAt,"yyyy-MM-dd"))
            }
            defaultPic?.apply {
                // The corner radius of 13dp is converted to whole pixels, so the rounding keeps
                // the same physical size on any screen density.
                val radius = Px2Dpi.convertDpToPixel(context, 13f).toInt()
                LogUtil.e("GXL_setData","messages?.defaultPic="+messages?.defaultPic+"--->radius=${radius}")
                GlideApp.with(context).load(messages?.defaultPic)
                    .transforms(RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
