/*
 * Shows a centered dialog that lists recently copied clipboard texts, stored as JSON in
 * SharedPreferences. onCreate runs its steps in a fixed order. The screen width sets the dialog
 * width first. The history is then loaded and merged with the current clipboard text, so the
 * window height can be chosen from the record count. Only then is the list built. Selection state
 * lives in isSelected and currentIndex, which setSelect writes and the adapter's convert reads.
 * Tapping a row other than the current one marks it and passes its text to the listener.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.renterix.app.R
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.model.StickerRecordListResult
import com.renterix.app.model.StickerRecordResult
import com.renterix.app.util.ClipboardUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi
import com.renterix.app.util.SharedPreferencesUtil

/**
 * Sticker Record Dialog
 */
class StickerRecordDialog(context: Context): Dialog(context) {
    /**
     * Receives the text of a tapped row; it is null until setSelectRecordListener is called, and
     * then taps update the selection but report nothing.
     */
    private var selectRecordListener: ((String) -> Unit)? = null
    private var stickerAdapter: QuickAdapter<StickerRecordResult>? = null

    companion object{
        const val TAG = "StickerRecordDialog"
        //SharedPreferences 存储
        const val STICKER_LIST = "sticker_list"
        //记录的条数
        const val RECORD_SIZE = 10
    }

    fun setSelectRecordListener(listener: (String) -> Unit) {
        this.selectRecordListener = listener
    }
    var gson = Gson()
    /**
     * Filled by getStickerList and passed to the adapter, so later changes to it show up after the
     * adapter is notified.
     */
    private var stickerList : MutableList<StickerRecordResult> = mutableListOf()
    /**
     * Width in pixels, replaced by getScreenWidth in onCreate before initAttribute reads it.
     */
    private var dialogWidth = 756
    /**
     * Maps row position to a selected flag. Before any tap it is empty, so convert leaves each
     * row's selected state untouched.
     */
    private val isSelected = SparseBooleanArray()
    /**
     * -1 means no row is selected; a tap on the row at this index is ignored.
     */
    private var currentIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_sticker_record)

        getScreenWidth()
        getStickerList()
        initAttribute()
        initRecycleView()
    }

    // get history from sp, merge in the clipboard text and save it back
    private fun getStickerList() {
        stickerList.clear()
        try {
            // Gson returns null for an empty string, which is why the result is handled with let
            // below.
            val stringData = SharedPreferencesUtil.getData(context, STICKER_LIST, "") as String
            val stickerListResult = gson.fromJson(
                stringData,
                StickerRecordListResult::class.java
            )
            stickerListResult?.let { stickerList.addAll(it.stickerList) }

            val paste = ClipboardUtil.getTextFromClip(context)
            LogUtil.e(TAG, "paste=$paste")
            // Without clipboard text nothing is merged or saved, and the stored list is shown as
            // loaded.
            if (paste != null) {
                var isSameData = false
                // Every entry whose text matches is refreshed rather than duplicated, so it moves
                // to the top after the sort.
                for (i in stickerList.indices) {
                    if (paste == stickerList[i].text) {
                        stickerList[i].currentTime = System.currentTimeMillis()
                        isSameData = true
                    }
                }
                if (!isSameData) {
                    // remove old data that has reached the max size
                    if (stickerList.size >= RECORD_SIZE){
                        // Drops the last entry, which is the oldest because the list is saved
                        // sorted newest first; with 10 stored, a new text leaves 10.
                        stickerList.removeAt(stickerList.size - 1)
                    }
                    val stickerRecordResult =
                        StickerRecordResult(
                            System.currentTimeMillis(),
                            paste
                        )
                    stickerList.add(stickerRecordResult)
                }

                if (stickerList.size > 1)
                    // The refreshed or newly added text now sits at index 0.
                    stickerList.sortByDescending{it.currentTime}

                LogUtil.e(TAG, "stickerList=${stickerList.size}")
                val jsonList = gson
                    .toJson(StickerRecordListResult(stickerList))
                LogUtil.e(TAG, "jsonList=$jsonList")
                SharedPreferencesUtil
                    .saveData(context, STICKER_LIST, jsonList)
            }
        } catch (e: Exception) {
            // A bad JSON string or a failed cast lands here, and the dialog shows whatever was
            // added to stickerList before the failure.
            e.printStackTrace()
        }
    }

    // get current screen width
    private fun getScreenWidth() {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        val orientation = resources.configuration.orientation
        // In landscape the height is used, so the width is based on the shorter side. For example,
        // 1080 × 0.7 gives 756.
        val width: Int = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            metrics.heightPixels
        } else
            metrics.widthPixels

        dialogWidth = (width * 0.7f).toInt()
        LogUtil.e("getScreenWidth", "dialogWidth=$dialogWidth")
    }

    // init dialog attribute
    private fun initAttribute() {
        val window = window
        window?.let{ win->
            win.setBackgroundDrawableResource(android.R.color.transparent)
            win.setGravity(Gravity.CENTER)
            win.setWindowAnimations(R.style.dialogWindowAnim)
            val width: Int
            val height: Int

            val point = Point()
            win.windowManager.defaultDisplay.getRealSize(point)

            width = dialogWidth
            // fixed height when there are only a few records
            height =
                if (stickerList.size < 4)
                    // With fewer than four records, 240dp keeps the dialog from collapsing; with
                    // four or more, the height follows the content.
                    Px2Dpi.convertDpToPixel(win.context, 240F).toInt()
                else
                    ViewGroup.LayoutParams.WRAP_CONTENT

            win.attributes.width = width
            win.attributes.height = height
            win.attributes.dimAmount = 0.3f
        }

        this.setCanceledOnTouchOutside(true)
    }

    // init recyclerView
    private fun initRecycleView() {
        val index = getSelectIndex()
        currentIndex = index
        // getSelectIndex returns -1, so no row starts selected.
        if (index >= 0)
            setSelect(index)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        stickerAdapter = object : QuickAdapter<StickerRecordResult>(stickerList) {
            override fun convert(holder: VH?, data: StickerRecordResult, position: Int) {
                holder?.setText(R.id.stickerName, data.text)

                val stickerBox: LinearLayout? = holder?.getView(R.id.stickerBox)
                // Rows past the end of isSelected, or with no stickerBox view, keep their current
                // state.
                if (position < isSelected.size() && stickerBox != null)
                    stickerBox.isSelected = isSelected.get(position)
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_sticker_record
            }
        }
        stickerAdapter?.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Tapping the already selected row again neither rebinds nor calls the listener.
                if (position != currentIndex) {
                    setSelect(position)
                    selectRecordListener?.invoke(stickerList[position].text)
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = stickerAdapter
    }

    // set position to select status
    private fun setSelect(position: Int) {
        currentIndex = position
        LogUtil.e("setSelect", "position=$position")
        for (i in stickerList.indices) {
            // Writes a flag for every index so the old selection is cleared, then
            // notifyDataSetChanged rebinds all rows to show it.
            isSelected.put(i, i == position)
        }
        stickerAdapter?.notifyDataSetChanged()
    }

    // no record is preselected
    private fun getSelectIndex(): Int {
        return -1
    }

}
