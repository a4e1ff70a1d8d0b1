/*
 * Shows the "event" message list on top of BaseMessageFragment, using item_event_message rows.
 * Tapping a message reports it as read through HttpRequest.readThisMsg and then opens its url in
 * WebActivity.
 */
package com.renterix.app.fragment

import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.activitys.WebActivity
import com.renterix.app.adapter.viewholder.MessageItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.Message
import com.renterix.app.util.LogUtil

class ActivityFragment : BaseMessageFragment() {

    override fun setOnItemListener(msg: Message) {
        readThisMsg(msg.id)
        // context!! assumes the fragment is still attached when the item is tapped.
        WebActivity.starter(msg.url, "event", context!!)
    }

    override fun getViewHolder(parent: ViewGroup): BaseViewHolder<Message> {
        return MessageItemHolder(parent, R.layout.item_event_message)
    }

    private var readMsgListener: HttpSimpleSubscriber<Any>? = null

    private fun readThisMsg(msgId: String) {
        // Created on the first read and reused for every later one; it only logs the outcome, so a
        // failed read never reaches the user.
        if (readMsgListener == null) {
            readMsgListener = object : HttpSimpleSubscriber<Any>(context!!) {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("readThisMsg", "retData=$retData")
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("readThisMsg", "onSubscriberError")
                }
            }
        }
        HttpRequest.getInstance(context!!).readThisMsg(msgId, this, readMsgListener!!)
    }

    override fun getMessageType(): String {
        return "event"
    }


}
