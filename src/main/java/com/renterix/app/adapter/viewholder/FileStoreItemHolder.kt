/*
 * Binds a UserFile into an item_file_store row, showing a display name, a fixed upload icon and
 * the upload time reformatted from createTime. When data is null, nothing is rebound.
 */
package com.renterix.app.adapter.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.UserFile

class FileStoreItemHolder(private val parent: ViewGroup) : BaseViewHolder<UserFile>(parent, R.layout.item_file_store) {
    private var fileIcon: ImageView? = null
    private var fileName: TextView? = null
    private var uploadTime: TextView? = null
    private var actionStatus: TextView? = null

    init {
        fileIcon = getView(R.id.fileIcon)
        fileName = getView(R.id.fileName)
        uploadTime = getView(R.id.uploadTime)
        actionStatus = getView(R.id.actionStatus)
    }

    override fun setData(data: UserFile?) {
        super.setData(data)
        data?.let {
            // An empty fileName falls back to name.
            if (data.fileName.isNotEmpty()){
                fileName?.text = data.fileName
            }else{
                fileName?.text = data.name
            }

            fileIcon?.apply {
                setImageResource(R.drawable.type_upload_icon)
            }

            // createTime must match yyyy-MM-dd'T'HH:mm:ss exactly, with no zone or fraction, to be
            // parsed into milliseconds. millis2String then prints that value in the library's
            // default pattern.
            val milli = TimeUtils.string2Millis(it.createTime, "yyyy-MM-dd'T'HH:mm:ss");
            val dateFormat = TimeUtils.millis2String(milli);
            uploadTime?.text = dateFormat
        }

    }

}
