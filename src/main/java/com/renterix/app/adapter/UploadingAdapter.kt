/*
 * Shows a list of upload records as RecyclerView rows, each with a file name, an icon, a progress
 * bar, a status or percentage line and a speed line. Each row's holder keeps a SparseArray cache
 * of its child views by id, so every child is found with findViewById once per holder. A caller
 * registers one child view id and a listener through setOnItemClickListener. When a holder first
 * looks up that id, it attaches the adapter as the view's touch listener. Each bind writes the row
 * position into that view's tag, and onTouch reads the tag back on ACTION_DOWN to call the
 * listener. A view that a holder cached before the id was registered never gets the touch
 * listener, so registration should come before rows are bound.
 */
package com.renterix.app.adapter

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renterix.app.R
import com.renterix.app.model.TransferLocalFileInfo
import com.renterix.app.util.LogUtil
import com.renterix.app.util.UnitUtil

/**
 * The list is held by reference and read again at every bind, so changes the caller makes to it
 * show once the rows are rebound.
 */
class UploadingAdapter(private var uploadingList: MutableList<TransferLocalFileInfo>) : RecyclerView.Adapter<UploadingAdapter.ClickViewHolder>(), View.OnTouchListener {
    /**
     * Zero means no click target is registered; every check in the adapter and its holder treats 0
     * as unset.
     */
    private var clickViewId = 0
    private var mOnItemClickListener: OnRecyclerViewItemClickListener? = null

    /**
     * Every row uses the same layout; viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickViewHolder {
        LogUtil.e("onCreateViewHolder", "onCreateViewHolder")
        return getClickViewHolder(parent, R.layout.item_file_uploading)
    }

    override fun getItemCount(): Int {
        return uploadingList.size
    }

    /**
     * The status line depends on progress. A negative value is a failure, 0 is waiting, uploading
     * or restarting, 100 shows the submission text, and any other value is printed as a
     * percentage. For example, progress 42 shows "42%" and makes the speed line visible.
     */
    override fun onBindViewHolder(holder: ClickViewHolder, position: Int) {
        holder.setText(R.id.fileName, uploadingList[position].fileName+"."+uploadingList[position].fileSuffix)
        // 设置Item图标
        val path = uploadingList[position].icon
        // A stored bitmap icon takes priority; without one, a drawable resource is used.
        if (path != null)
            holder.setIcon(R.id.fileIcon, path)
        else {
            if (uploadingList[position].fileSuffix == "apk")
                holder.setIcon(R.id.fileIcon, R.drawable.type_upload_icon)
            else
                holder.setIcon(R.id.fileIcon, R.drawable.type_upload_icon)
        }

        // 设置进度条进度
        holder.getView<ProgressBar>(R.id.progressBar).progress = uploadingList[position].progress
        // 设置进度条和下方的 文本
        if (uploadingList[position].progress<0) { // 上传失败
            // With errorCode 0 the generic failure text is shown. Otherwise errorMessage is shown
            // only when it is non-null and non-empty. For example, errorCode 5 with an empty
            // message still shows the generic text.
            if(uploadingList[position].errorCode==0) {
                var hintText = holder.getConvertView().resources.getString(R.string.mission_upload_failed)
                holder.setText(R.id.progressText, R.color.wd_file_upload_fail, hintText)
            } else {
                var hintText = ""
                if (uploadingList[position].errorMessage!=null) {
                    if (uploadingList[position].errorMessage!!.length>0) {
                        hintText = uploadingList[position].errorMessage!!
                        holder.setText(R.id.progressText, R.color.wd_file_upload_fail, hintText)
                    } else {
                        hintText = holder.getConvertView().resources.getString(R.string.mission_upload_failed)
                        holder.setText(R.id.progressText, R.color.wd_file_upload_fail, hintText)
                    }
                } else {
                    hintText = holder.getConvertView().resources.getString(R.string.mission_upload_failed)
                    holder.setText(R.id.progressText, R.color.wd_file_upload_fail, hintText)
                }
            }
            // 上传速度TextView也隐藏
            holder.getView<TextView>(R.id.speedText).visibility = View.INVISIBLE
        } else {
            var hintText = ""
            // At progress 0, a nonzero failures count shows the restart text whatever uploadStatus
            // is. With no failures, uploadStatus chooses between the uploading text and the
            // waiting text.
            if (uploadingList[position].progress==0) {
                if (uploadingList[position].failures == 0) {
                    if (uploadingList[position].uploadStatus)
                        hintText = holder.getConvertView().resources.getString(R.string.uploading_hint_text)
                    else
                        hintText = holder.getConvertView().resources.getString(R.string.waiting_uploading_hint_text)
                    holder.setText(R.id.progressText, R.color.wd_assist_char, hintText)
                } else {
                    hintText = holder.getConvertView().resources.getString(R.string.restart_uploading_hint_text)
                    holder.setText(R.id.progressText, R.color.wd_assist_char, hintText)
                }
                // 上传速度TextView隐藏
                holder.getView<TextView>(R.id.speedText).visibility = View.INVISIBLE
            } else if (uploadingList[position].progress==100) {
                hintText = holder.getConvertView().resources.getString(R.string.submission_text)
                holder.setText(R.id.progressText, R.color.wd_assist_char, hintText)
                // 上传速度TextView隐藏
                holder.getView<TextView>(R.id.speedText).visibility = View.INVISIBLE
            } else {
                // Every value other than 0, 100 or a negative one lands here, so 150 would print
                // "150%".
                holder.setText(R.id.progressText, R.color.wd_assist_char, uploadingList[position].progress.toString()+"%")
                // 上传速度TextView显示
                holder.getView<TextView>(R.id.speedText).visibility = View.VISIBLE
            }
        }
        // 设置上传速度
        holder.setText(R.id.speedText, UnitUtil.Byte2XS(uploadingList[position].speed))
        // Holders are recycled, so the position tag is rewritten on every bind; onTouch depends on
        // it to report the current row.
        if (clickViewId != 0) {
            val noticeTextView = holder.getView<TextView>(clickViewId)
            noticeTextView.tag = position
        }
    }


    /**
     * Acts on the press (ACTION_DOWN), not the release. It returns false so the event is not
     * consumed and the view's own touch handling still runs.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            LogUtil.e("onTouch", "ACTION_DOWN")
            if (clickViewId != 0 && v != null) {
                val position = v.tag as Int
                if (v.id == clickViewId) mOnItemClickListener?.onClick(v, position)
            }
        }
        return false
    }


    private fun getClickViewHolder(parent: ViewGroup, layoutId: Int): ClickViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ClickViewHolder(itemView)
    }

    /**
     * An inner class, so it can read clickViewId and pass the adapter as the touch listener.
     */
    inner class ClickViewHolder(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
        private val mViews: SparseArray<View> = SparseArray()

        // 通过控件TextId获取该控件
        fun <T : View> getView(viewId: Int): T {
            // On a cache miss the view is looked up and cached. Because the lookup happens only
            // once per id, the touch listener is attached only once too.
            var view: View? = mViews.get(viewId)
            if (view == null) {
                view = mConvertView.findViewById(viewId)
                // Only the registered click target gets the touch listener; other children are
                // just cached.
                if (clickViewId == viewId && view != null) view.setOnTouchListener(this@UploadingAdapter)
                mViews.put(viewId, view)
            }
            return view as T
        }

        fun getConvertView(): View {
            return mConvertView
        }

        // 通过TextId为title设置文本
        fun setText(viewId: Int, value: String) {
            getView<TextView>(viewId).text = value
        }

        /**
         * color is a color resource id, resolved through the row's resources before it is applied.
         */
        fun setText(viewId: Int, color: Int, value: String) {
            val textTextView = getView<TextView>(viewId)
            textTextView.setTextColor(mConvertView.context.resources.getColor(color))
            textTextView.text = value
        }

        // 通过imageviewId为控件设置图标
        fun setIcon(viewId: Int, res: Int) {
            getView<ImageView>(viewId).setImageResource(res)
        }

        fun setIcon(viewId: Int, value: Bitmap) {
            getView<ImageView>(viewId).setImageBitmap(value)
        }
    }

    /**
     * Only one target id and one listener are kept per adapter, and a later call replaces both.
     */
    fun setOnItemClickListener(clickViewId: Int, listener: OnRecyclerViewItemClickListener) {
        this.clickViewId = clickViewId
        this.mOnItemClickListener = listener
    }

    interface OnRecyclerViewItemClickListener {
        fun onClick(view: View, position: Int)
    }


}
