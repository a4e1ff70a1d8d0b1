/*
 * Backs a RecyclerView of local files split into an installed group and a not-installed group,
 * each headed by a title row that expands or collapses it, and lets the user tick files for
 * upload. The expansion flags in show decide getItemCount, getItemViewType and which list and
 * index onBindViewHolder reads for a position, so those three must stay in step. Selection is kept
 * in each item's isSelect flag, and each accepted toggle or list replacement reports the total
 * selected count and size to OnSoftwareSelectListener. displayProgressUI shows spinners in both
 * titles until the matching update call clears them.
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.R
import com.renterix.app.activitys.FileUploadActivity
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.UnitUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds both lists by reference; the update methods swap in new lists, and the adapter itself only
 * writes each item's isSelect flag.
 */
class SoftwareListAdapter(
    private val context: Context,
    private var installedList: CopyOnWriteArrayList<LocalFileInfoResult>,
    private var notInstalledList: CopyOnWriteArrayList<LocalFileInfoResult>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder; the three values
     * must stay distinct.
     */
    private var installTitleType = 0
    private val notInstallTitleType = 1
    private val softwareType = 2
    /**
     * True while a list is loading, which makes onBindViewHolder show that group title's progress
     * bar; each update method resets its own flag.
     */
    private var noInstallListProgress = false
    private var installListProgress = false
    /**
     * Fallback icon for items whose icon is null, loaded once per adapter.
     */
    private val placeDrawable: Drawable = context.resources.getDrawable(R.drawable.type_upload_icon)
    /**
     * Expansion flags, index 0 for the installed group and index 1 for the not-installed group, 1
     * meaning expanded. Both start collapsed, and each title click collapses the other group, so
     * through the title clicks at most one group is expanded.
     */
    private val show = intArrayOf(0, 0)

    private var softwareSelect: OnSoftwareSelectListener? = null

    /**
     * Receives the (show[0], show[1]) pair after a title click has updated it.
     */
    private var groupTitleClickListener: ((Int, Int) -> Unit)? = null

    fun setOnGroupTitleClickListener(listener: (Int, Int) -> Unit) {
        groupTitleClickListener = listener
    }

    /**
     * Both spinners show at once; each clears separately when its list arrives through its update
     * method.
     */
    fun displayProgressUI() {
        installListProgress = true
        noInstallListProgress = true
        notifyDataSetChanged()
    }

    /**
     * Replaces the list, hides the installed spinner, rebinds all rows and reports totals, since
     * the new items may arrive with isSelect already set.
     */
    fun updateInstallList(installedList: CopyOnWriteArrayList<LocalFileInfoResult>) {
        LogUtil.e("SoftwareListAdapter", "updateFileList")
        this.installedList = installedList
        installListProgress = false
        notifyDataSetChanged()
        softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
    }

    /**
     * Same steps as updateInstallList, for the not-installed group and its spinner.
     */
    fun updateNotInstallList(notInstalledList: CopyOnWriteArrayList<LocalFileInfoResult>) {
        this.notInstalledList = notInstalledList
        noInstallListProgress = false
        notifyDataSetChanged()
        softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
    }

    private fun getInstallSelectCount(): Int {
        return installedList.count { it.isSelect }
    }

    private fun getNotInstallSelectCount(): Int {
        return notInstalledList.count { it.isSelect }
    }

    /**
     * Counts both groups, including a collapsed one, so hidden selections still count toward
     * FileCountLimit.
     */
    private fun getSoftwareSelectCount(): Int {
        return getInstallSelectCount() + getNotInstallSelectCount()
    }

    private fun getInstallSelectSize(): Long {
        return installedList.filter { it.isSelect }.sumOf { it.fileSize }
    }

    private fun getNotInstallSelectSize(): Long {
        return notInstalledList.filter { it.isSelect }.sumOf { it.fileSize }
    }

    /**
     * Sum of fileSize over selected items in both groups; e.g. selected files of 100 and 250 give
     * 350.
     */
    private fun getSoftwareSelectSize(): Long {
        return getInstallSelectSize() + getNotInstallSelectSize()
    }

    /**
     * Buffer reused by every call to getSoftwareSelectList.
     */
    private val uploadList = mutableListOf<LocalFileInfoResult>()

    /**
     * Refills the shared uploadList with installed selections first, then not-installed ones, and
     * returns that same instance, so a list kept from an earlier call changes on the next call.
     */
    fun getSoftwareSelectList(): List<LocalFileInfoResult> {
        uploadList.clear()
        uploadList.addAll(installedList.filter { it.isSelect })
        uploadList.addAll(notInstalledList.filter { it.isSelect })
        return uploadList
    }

    /**
     * With three installed items and that group expanded, position 0 is its title, 1 to 3 are its
     * items and 4 is the second title; with it collapsed, the second title sits at 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> installTitleType
            // The second group title follows the first title when the installed group is collapsed,
            // or the last installed item when it is expanded.
            (show[0] == 0 && position == 1) || (show[0] == 1 && position == installedList.size + 1) -> notInstallTitleType
            else -> softwareType
        }
    }


    /**
     * Title click listeners are attached once, when the holder is created, and read show at click
     * time instead of relying on a bound position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == installTitleType) {
            GroupTitle.get(parent, R.layout.item_software_title).run {
                val arrow = getView<ImageView>(R.id.arrow)
                convertView.setOnClickListener {
                    // Flips this group's flag and arrow between expanded and collapsed.
                    if (show[0] == 1) {
                        // 导入 应用程序 title click
                        arrow.setImageResource(R.drawable.common_icon_down)
                        show[0] = 0
                    } else {
                        arrow.setImageResource(R.drawable.common_icon_up)
                        show[0] = 1
                    }
                    // Opening or closing this group also collapses the other one, which keeps the
                    // position arithmetic in onBindViewHolder within one expanded group.
                    show[1] = 0
                    groupTitleClickListener?.invoke(show[0], show[1])
                    // A full refresh is needed because the row count and the position of the
                    // second title and of the items all shift.
                    notifyDataSetChanged()
                }
                return this
            }
        } else if (viewType == notInstallTitleType) {
            GroupTitle.get(parent, R.layout.item_software_title).run {
                val arrow = getView<ImageView>(R.id.arrow)
                convertView.setOnClickListener {
                    if (show[1] == 1) {
                        // 下载 应用程序 title click
                        arrow.setImageResource(R.drawable.common_icon_down)
                        show[1] = 0
                    } else {
                        arrow.setImageResource(R.drawable.common_icon_up)
                        show[1] = 1
                    }
                    // Mirror of the first title: toggling this group collapses the installed
                    // group.
                    show[0] = 0
                    groupTitleClickListener?.invoke(show[0], show[1])
                    notifyDataSetChanged()
                }
                return this
            }
        }

        // Every other view type is an item row.
        return GroupItem.get(parent, R.layout.item_software)
    }


    /**
     * Two title rows always, plus the items of each expanded group; e.g. five not-installed items
     * expanded with installed collapsed gives 7 rows.
     */
    override fun getItemCount(): Int {
        return 2 + (if (show[0] == 1) installedList.size else 0) + (if (show[1] == 1) notInstalledList.size else 0)
    }

    /**
     * Titles are told apart by position, as only the installed title sits at 0. Item rows choose
     * their list and index from show, matching getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupTitle) {
            if (position == 0) {
                val string = holder.convertView.context.getString(R.string.already_installed_text)
                val s = String.format(string, installedList.size.toString())
                holder.setTitle(R.id.title, s)
                // The arrow is reset on every bind because a recycled title holder may still show
                // the other group's state.
                holder.getView<ImageView>(R.id.arrow).setImageResource(if (show[0] == 1) R.drawable.common_icon_up else R.drawable.common_icon_down)
                if (installListProgress) {
                    // INVISIBLE keeps the bar's layout space, so the title text does not shift
                    // when loading ends.
                    holder.setProgressVisible(com.jallero.cloudphone.R.id.progressBar, View.VISIBLE)
                } else {
                    holder.setProgressVisible(com.jallero.cloudphone.R.id.progressBar, View.INVISIBLE)
                }
            } else {
                val string = holder.convertView.context.getString(R.string.wd_local_file_list_text)
                // Fills the string resource's format with the label and the not-installed count.
                val s = String.format(string, "Download", notInstalledList.size.toString())
                holder.setTitle(R.id.title, s)
                holder.getView<ImageView>(R.id.arrow).setImageResource(if (show[1] == 1) R.drawable.common_icon_up else R.drawable.common_icon_down)
                if (noInstallListProgress) {
                    holder.setProgressVisible(com.jallero.cloudphone.R.id.progressBar, View.VISIBLE)
                } else {
                    holder.setProgressVisible(com.jallero.cloudphone.R.id.progressBar, View.INVISIBLE)
                }
            }
        } else if (holder is GroupItem) {
            val checkBox = holder.getView<ImageView>(R.id.checkbox)
            // Only the not-installed group is expanded, so its items follow both titles: position
            // 2 maps to index 0.
            if (show[0] == 0 && show[1] == 1) {
                val current = position - 2
                holder.setText(R.id.softName, notInstalledList[current].fileName + "." + notInstalledList[current].fileSuffix)
                val icon = notInstalledList[current].icon
                if (icon != null) {
                    holder.setIcon(R.id.appIcon, icon)
                } else {
                    holder.setIcon(R.id.appIcon, placeDrawable)
                }
                holder.setText(R.id.softSize, UnitUtil.Byte2XB(notInstalledList[current].fileSize))
                checkBox.isSelected = notInstalledList[current].isSelect
                // The listener keeps the current from this bind; any list or expansion change
                // rebinds every row and replaces it.
                holder.convertView.setOnClickListener {
                    // Deselecting always succeeds; selecting must pass both the total count limit
                    // and the per-file size limit, otherwise the row stays unticked and a toast is
                    // shown.
                    if (checkBox.isSelected) {
                        checkBox.isSelected = false
                        notInstalledList[current].isSelect = false
                        softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
                    } else {
                        // 上传最多可选3个，单文件上传限制为10G
                        if (getSoftwareSelectCount() < FileUploadActivity.FileCountLimit && notInstalledList[current].fileSize <= FileUploadActivity.FileSizeLimit) {
                            checkBox.isSelected = true
                            notInstalledList[current].isSelect = true
                            softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
                        } else {
                            ToastUtil.show(holder.convertView.context, holder.convertView.context.getString(R.string.file_upload_limit_hint))
                        }
                    }
                }
            } else {
                // Installed group expanded: positions 1 to installedList.size are its items,
                // shifted by one for the title row.
                if (position <= installedList.size) {
                    val current = position - 1
                    holder.setText(R.id.softName, installedList[current].fileName + "." + installedList[current].fileSuffix)
                    val icon = installedList[current].icon
                    if (icon != null) {
                        holder.setIcon(R.id.appIcon, icon)
                    } else {
                        holder.setIcon(R.id.appIcon, placeDrawable)
                    }
                    holder.setText(R.id.softSize, UnitUtil.Byte2XB(installedList[current].fileSize))
                    checkBox.isSelected = installedList[current].isSelect
                    holder.convertView.setOnClickListener {
                        if (checkBox.isSelected) {
                            checkBox.isSelected = false
                            installedList[current].isSelect = false
                            softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
                        } else {
                            // 上传最多可选3个，单文件上传限制为10G
                            if (getSoftwareSelectCount() < FileUploadActivity.FileCountLimit && installedList[current].fileSize <= FileUploadActivity.FileSizeLimit) {
                                checkBox.isSelected = true
                                installedList[current].isSelect = true
                                softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
                            } else {
                                ToastUtil.show(holder.convertView.context, holder.convertView.context.getString(R.string.file_upload_limit_hint))
                            }
                        }
                    }
                } else {

                    // Positions after the second title belong to the not-installed group: skip the
                    // first title, the installed items and the second title, so with three
                    // installed items position 5 maps to index 0.
                    val current = position - 2 - installedList.size
                    holder.setText(R.id.softName, notInstalledList[current].fileName + "." + notInstalledList[current].fileSuffix)
                    val icon = notInstalledList[current].icon
                    if (icon != null) {
                        holder.setIcon(R.id.appIcon, icon)
                    } else {
                        holder.setIcon(R.id.appIcon, placeDrawable)
                    }
                    holder.setText(R.id.softSize, UnitUtil.Byte2XB(notInstalledList[current].fileSize))
                    checkBox.isSelected = notInstalledList[current].isSelect
                    holder.convertView.setOnClickListener {
                        if (checkBox.isSelected) {
                            checkBox.isSelected = false
                            notInstalledList[current].isSelect = false
                            softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
                        } else {
                            // 上传最多可选3个，单文件上传限制为10G
                            if (getSoftwareSelectCount() < FileUploadActivity.FileCountLimit && notInstalledList[current].fileSize <= FileUploadActivity.FileSizeLimit) {
                                checkBox.isSelected = true
                                notInstalledList[current].isSelect = true
                                softwareSelect?.onSelect(getSoftwareSelectCount(), getSoftwareSelectSize())
                            } else {
                                ToastUtil.show(holder.convertView.context, holder.convertView.context.getString(R.string.file_upload_limit_hint))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Title row holder that caches child views by id, so repeated binds skip findViewById.
     */
    class GroupTitle(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
        private val mViews: SparseArray<View> = SparseArray()
        val convertView: View
            get() = mConvertView

        /**
         * The first lookup of an id searches the row and stores the result; later lookups return
         * the cached view. The cast to T is unchecked, so a wrong type parameter only fails where
         * the result is used.
         */
        fun <T : View> getView(id: Int): T {
            var view = mViews[id]
            if (view == null) {
                view = mConvertView.findViewById(id)
                mViews.put(id, view)
            }
            return view as T
        }

        fun setTitle(id: Int, value: String) {
            getView<TextView>(id).text = value
        }

        fun setProgressVisible(id: Int, visibility: Int) {
            getView<ProgressBar>(id).visibility = visibility
        }

        companion object {
            /**
             * Inflates without attaching, since RecyclerView adds the row to the parent itself.
             */
            fun get(parent: ViewGroup, layoutId: Int): GroupTitle {
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return GroupTitle(view)
            }
        }
    }

    /**
     * Item row holder with the same id-keyed view cache as GroupTitle, plus setters for the name,
     * size text and icon.
     */
    class GroupItem(private val mConvertView: View) : RecyclerView.ViewHolder(mConvertView) {
        private val mViews: SparseArray<View> = SparseArray()
        val convertView: View
            get() = mConvertView

        fun <T : View> getView(id: Int): T {
            var view = mViews[id]
            if (view == null) {
                view = mConvertView.findViewById(id)
                mViews.put(id, view)
            }
            return view as T
        }

        fun setText(id: Int, value: String) {
            getView<TextView>(id).text = value
        }

        fun setIcon(id: Int, value: Drawable) {
            getView<ImageView>(id).setImageDrawable(value)
        }

        fun setIcon(id: Int, value: Bitmap) {
            getView<ImageView>(id).setImageBitmap(value)
        }

        companion object {
            fun get(parent: ViewGroup, layoutId: Int): GroupItem {
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return GroupItem(view)
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setSoftwareSelectListener(softwareSelect: OnSoftwareSelectListener) {
        this.softwareSelect = softwareSelect
    }

    /**
     * Called with the number of selected items across both groups and the sum of their fileSize
     * values.
     */
    interface OnSoftwareSelectListener {
        fun onSelect(count: Int, size: Long)
    }
}
