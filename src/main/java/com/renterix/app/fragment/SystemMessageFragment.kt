/*
 * Supplies the system-message variant of BaseMessageFragment: rows are built by MessageItemHolder
 * with the item_system_message layout, the message type sent is "system", and item taps do
 * nothing.
 */
package com.renterix.app.fragment

import android.view.ViewGroup
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.MessageItemHolder
import com.renterix.app.model.Message

/**
 * 系统消息
 */
class SystemMessageFragment : BaseMessageFragment() {
    override fun getViewHolder(parent: ViewGroup): BaseViewHolder<Message> {
        return MessageItemHolder(parent, R.layout.item_system_message)
    }

    override fun getMessageType(): String {
        return "system"
    }

    override fun setOnItemListener(msg: Message) {}
}
