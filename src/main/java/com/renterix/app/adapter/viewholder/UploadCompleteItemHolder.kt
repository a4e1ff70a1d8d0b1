/*
 * Binds one uploaded-file record to a row of the item_upload_complete layout, showing its name and
 * raw createdAt text beside a fixed upload icon.
 */
package com.renterix.app.adapter.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.UserFileResult

class UploadCompleteItemHolder(private val parent: ViewGroup) : BaseViewHolder<UserFileResult>(parent, R.layout.item_upload_complete) {

    private var fileIcon: ImageView? = null
    private var fileName: TextView? = null
    private var uploadTime: TextView? = null
    private var actionStatus: TextView? = null

    /**
     * The views are found once when the holder is created and reused on every bind.
     */
    init {
        fileIcon = getView(R.id.fileIcon)
        fileName = getView(R.id.fileName)
        uploadTime = getView(R.id.uploadTime)
        actionStatus = getView(R.id.actionStatus)

    }

    /**
     * On null data nothing is cleared, so the views keep whatever the previous bind set.
     */
    override fun setData(data: UserFileResult?) {
        super.setData(data)
        if (data != null) {
            fileName?.setText(data.fileName)
            uploadTime?.setText(data.createdAt)
            fileIcon?.setImageResource(R.drawable.type_upload_icon)
        }
    }


}
