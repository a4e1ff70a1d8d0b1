/*
 * Fills an item_bug row from one bug report record: the description and creation time as text,
 * plus a status badge whose background, label and text color depend on the record's status. Child
 * views are looked up once in init and updated on every setData.
 */
package com.renterix.app.adapter.viewholder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.BugResult

class BugRecordItemHolder(private val parent: ViewGroup) : BaseViewHolder<BugResult>(parent, R.layout.item_bug){
    private var descriptionText: TextView? = null
    private var commitTime: TextView? = null
    private var bugStatus: TextView? = null

    init {
        descriptionText = getView<TextView>(R.id.descriptionText)
        commitTime = getView<TextView>(R.id.commitTime)
        bugStatus = getView<TextView>(R.id.bugStatus)
    }

    override fun setData(data: BugResult?) {
        super.setData(data)
        if (descriptionText!=null)
            descriptionText!!.setText(data?.description)

        if (commitTime!=null)
            commitTime!!.setText(data?.createdAt)

        // Only status 2 gets the completed style. Any other value, and a null record, gets the
        // in-progress style; for example, status 1 shows dealing_text.
        if(data?.status == 2) {
            if (bugStatus!=null)
                bugStatus!!.setBackgroundResource(R.drawable.wd_bug_status_deal_shape)

            if (bugStatus!=null)
                bugStatus!!.setText(parent.context.getString(R.string.deal_complete_text))

            if (bugStatus!=null)
                bugStatus!!.setTextColor(parent.context.resources.getColor(R.color.wd_button_press))

        } else {
            if (bugStatus!=null)
                bugStatus!!.setBackgroundResource(R.drawable.wd_bug_status_no_deal_shape)

            if (bugStatus!=null)
                bugStatus!!.setText(parent.context.getString(R.string.dealing_text))

            if (bugStatus!=null)
                bugStatus!!.setTextColor(parent.context.resources.getColor(R.color.wd_two_level_title))
        }

    }
}
