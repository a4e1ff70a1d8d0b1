/*
 * Shows local files in a RecyclerView where a tap toggles selection. The selection is stored in
 * each LocalFileInfoResult's isSelect flag. After every change, the selected count and total
 * fileSize are reported to an OnFileSelectListener. A new selection is refused with a toast when
 * the count limit is already reached or the file exceeds the size limit, both taken from
 * FileUploadActivity. GroupItem caches child views by id so repeated binds skip findViewById.
 */
package com.renterix.app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.R
import com.renterix.app.activitys.FileUploadActivity
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.UnitUtil

class FileUploadListAdapter(private val context: Context, private var fileList: List<LocalFileInfoResult>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reused by getFileSelectList, so each call returns the same list object, refilled with the
     * current selection.
     */
    private val uploadList = mutableListOf<LocalFileInfoResult>()
    /**
     * Shown for any file whose icon is null.
     */
    private val placeDrawable: Drawable = context.resources.getDrawable(R.drawable.type_upload_icon)
    private var fileSelect: OnFileSelectListener? = null

    fun updateFileList(fileList: List<LocalFileInfoResult>) {
        LogUtil.e("FileUploadListAdapter", "updateFileList")
        this.fileList = fileList
        notifyDataSetChanged()
        // Reports totals for the incoming list, so isSelect flags already set on its items reach
        // the listener at once.
        fileSelect?.onSelect(getFileSelectCount(), getFileSelectSize())
    }

    private fun getFileSelectCount(): Int {
        return fileList.count {it.isSelect}
    }

    private fun getFileSelectSize(): Long {
        // With nothing selected this is 0.
        return fileList.filter {it.isSelect}.sumOf {it.fileSize}
    }

    fun getFileSelectList(): List<LocalFileInfoResult> {
        uploadList.clear()
        uploadList.addAll(fileList.filter {it.isSelect})
        return uploadList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupItem.get(parent, R.layout.item_software)
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupItem = holder as GroupItem
        val checkBox = groupItem.getView<ImageView>(R.id.checkbox)
        // The name and suffix are joined by a dot, e.g. report and pdf show as report.pdf.
        groupItem.setText(R.id.softName, "${fileList[position].fileName}.${fileList[position].fileSuffix}")
        groupItem.setIcon(R.id.appIcon, fileList[position].icon ?: placeDrawable)
        groupItem.setText(R.id.softSize, UnitUtil.Byte2XB(fileList[position].fileSize))
        checkBox.isSelected = fileList[position].isSelect
        // The listener captures this bind's position and is replaced at each rebind.
        groupItem.getConvertView().setOnClickListener {
            if (checkBox.isSelected) {
                checkBox.isSelected = false
                fileList[position].isSelect = false
                fileSelect?.onSelect(getFileSelectCount(), getFileSelectSize())
            }else {
                // At most 3 files may be selected, each no larger than 10 GB
                if (getFileSelectCount() >= FileUploadActivity.FileCountLimit || fileList[position].fileSize > FileUploadActivity.FileSizeLimit){
                    ToastUtil.show(groupItem.getConvertView().context, groupItem.getConvertView().context.getString(R.string.file_upload_limit_hint))
                }else {
                    checkBox.isSelected = true
                    fileList[position].isSelect = true
                    fileSelect?.onSelect(getFileSelectCount(), getFileSelectSize())
                }
            }

        }
    }

    fun setFileSelectListener(fileSelect:OnFileSelectListener) {
        this.fileSelect = fileSelect
    }

    class GroupItem(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
        private val mViews = SparseArray<View>()

        companion object{
            // Inflates with the parent for layout params but does not attach, as RecyclerView
            // expects.
            operator fun get(parent: ViewGroup, layoutId: Int): GroupItem {
                val itemView: View = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return GroupItem(itemView)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(id: Int): T {
            // The first request for an id calls findViewById and caches the result, and later
            // requests return the cached view. The cast is unchecked, so asking for the wrong type
            // fails only where the result is used.
            var view = mViews[id]
            if (view == null) {
                view = mConvertView.findViewById(id)
                mViews.put(id, view)
            }
            return view as T
        }

        fun getConvertView(): View {
            return mConvertView
        }

        fun setText(id: Int, value: String) {
            val textView = getView<TextView>(id)
            textView.text = value
        }

        fun setIcon(id: Int, value: Drawable) {
            val imageView = getView<ImageView>(id)
            imageView.setImageDrawable(value)
        }

        fun setIcon(id: Int, value: Bitmap) {
            val imageView = getView<ImageView>(id)
            imageView.setImageBitmap(value)
        }
    }

    /**
     * Receives the number of selected files and the sum of their fileSize values.
     */
    interface OnFileSelectListener{
        fun onSelect(count: Int, size: Long)
    }
}
