/*
 * Sets up the notice message list inside BaseMessageFragment: rows use MessageItemHolder with the
 * notice layout, and the message type string is "notice".
 */
package com.renterix.app.fragment

import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.MessageItemHolder
import com.renterix.app.model.Message

class NotifyFragment : BaseMessageFragment() {

    override fun getViewHolder(parent: ViewGroup): BaseViewHolder<Message> {
        return MessageItemHolder(parent, R.layout.item_notice_message)
    }

    override fun getMessageType(): String {
        return "notice"
    }

    /**
     * Left empty, so tapping a notice item triggers nothing here.
     */
    override fun setOnItemListener(msg: Message) {

    }

}
