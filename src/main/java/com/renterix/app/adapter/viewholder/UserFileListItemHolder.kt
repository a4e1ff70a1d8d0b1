/*
 * Binds one user file to a row of the item_user_file layout, showing a display name, a readable
 * size, a selection state and a delete button. setData chooses fallbacks for the name and size. A
 * tap on the delete button hands the bound record to the optional DeleteFileListener given by the
 * adapter.
 */
package com.renterix.app.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.UserFile
import com.renterix.app.util.ByteUtil

class UserFileListItemHolder(private val parent: ViewGroup, private val deleteFileListener: DeleteFileListener? = null) : BaseViewHolder<UserFile>(parent, R.layout.item_user_file) {
    private var fileName: TextView? = null
    private var fileSize: TextView? = null
    private var checkbox: ImageView? = null
    private var deleteBtn: ImageView? = null

    interface DeleteFileListener {
        fun deleteFile(data: UserFile?);
    }

    init {
        fileName = getView(R.id.fileName)
        fileSize = getView(R.id.fileSize)
        checkbox = getView(R.id.checkbox)
        deleteBtn = getView(R.id.deleteBtn)

    }

    override fun setData(data: UserFile?) {
        super.setData(data)


        if (data != null) {
            // An empty fileName falls back to name, so the row still gets a label.
            if (data.fileName.length > 0) {
                fileName?.setText(data.fileName)

            } else {
                fileName?.setText(data.name)
            }

            // fileSize holds a byte count as text; toLong throws NumberFormatException if it is
            // not an integer, and an empty string is formatted as 0 bytes.
            if (data.fileSize.length > 0)
                fileSize?.setText(ByteUtil.byte2FitMemorySize(data.fileSize.toLong()))
            else
                fileSize?.setText(ByteUtil.byte2FitMemorySize(0))


        }

        // This runs even for null data, so a reused row shows as unselected instead of keeping the
        // previous file's state.
        checkbox?.setSelected(data?.isSelect ?: false)
        deleteBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deleteFileListener?.deleteFile(data)
            }
        })


    }


}
