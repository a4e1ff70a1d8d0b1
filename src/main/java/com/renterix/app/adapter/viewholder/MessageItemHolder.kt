/*
 * Binds a Message into a row whose layout id the caller supplies, so one holder serves any layout
 * that carries the title, content, readState, time and defaultPic ids. It renders the content from
 * HTML, shows or hides an unread marker, formats the publish time and loads the picture with
 * Glide. Any exception inside the try block is only printed.
 */
package com.renterix.app.adapter.viewholder

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.GlideApp
import com.renterix.app.R
import com.renterix.app.model.Message
import com.renterix.app.util.TimeUtil

class MessageItemHolder(private val parent: ViewGroup, layoutId: Int) : BaseViewHolder<Message>(parent, layoutId){
    private var title: TextView? = null
    private var contentTv: TextView? = null
    private var readState: ImageView? = null
    private var time: TextView? = null
    private var defaultPic: ImageView? = null

    init {
        title=getView(R.id.title)
        contentTv = getView(R.id.content)
        readState = getView(R.id.readState)
        time = getView(R.id.time)
        defaultPic = getView(com.jallero.cloudphone.R.id.defaultPic)
    }

    override fun setData(messages: Message?) {
        super.setData(messages)
        try {
            title?.text=messages?.title
            // API 24 and above use the fromHtml overload that takes a flag; older versions offer
            // only the single-argument form.
            val spanned: Spanned=if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(messages?.content,Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(messages?.content)
            }
            contentTv?.text=spanned
            // Only isRead == 0 shows the marker. Any other value, null included, hides it with
            // INVISIBLE, so the row keeps the marker's space.
            if (messages?.isRead == 0) {
                readState?.visibility = View.VISIBLE
            } else {
                readState?.visibility = View.INVISIBLE
            }
            time?.text = TimeUtil.getDateFormat(messages?.publicAt,"yyyy-MM-dd  HH:mm")
            defaultPic?.run {
                GlideApp.with(context).load(messages?.defaultPic).into(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
