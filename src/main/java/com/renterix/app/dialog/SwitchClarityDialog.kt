/*
 * Shows a dialog listing four clarity levels, highlights the one saved in shared preferences under
 * "clarity_type_value", and reports a newly tapped level to a registered callback before closing.
 * onCreate fills the list, sizes the window to 60% of the shorter screen side, then builds the
 * RecyclerView. The isSelected flags and currentIndex are the shared selection state that
 * setSelect writes and the adapter reads at bind time. switchClarity sends a device control
 * request; on success it saves clarityValue and invokes the same callback again.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renterix.app.R
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.ControlDevice
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil

/**
 * currentDevice is used only for its did, which tags the analytics event sent on each selection.
 */
class SwitchClarityDialog constructor(context: Context, currentDevice: DeviceInfoResult) : Dialog(context) {

    /**
     * Receives the level's display name and its numeric typeValue; selectSwitchClarity and the
     * request's success handler both invoke it.
     */
    private var clarityListener: ((String, Int) -> Unit)? = null

    companion object {
        const val TAG = "SwitchClarityDialog"
    }

    /**
     * typeValue is compared as a string against the stored preference, so stored "2" matches the
     * entry with value 2.
     */
    data class ClarityResult(
        var typeValue : Int,
        var typeName : String
    )

    private var deviceAdapter: QuickAdapter<ClarityResult>? = null

    private var clarityList = mutableListOf<ClarityResult>()

    /**
     * This default is replaced in onCreate by getScreenWidth before initAttribute applies it to
     * the window.
     */
    private var dialogWidth = 648

    private val currentDevice = currentDevice
    /**
     * After setSelect runs, exactly one position holds true; before that the array is empty.
     */
    private val isSelected = SparseBooleanArray()
    /**
     * A value of -1 means no entry matched the stored preference, so no row is highlighted and any
     * tap counts as a change.
     */
    private var currentIndex = -1

    /**
     * The defaults correspond to level 1; selectSwitchClarity overwrites them, and the success
     * handler reads them when the request completes.
     */
    private var clarityValue = "1"
    private var clarityName = context.getString(R.string.wd_clarity_SD)
    /**
     * The subscriber is created once and reused, so it reads this flag at callback time rather
     * than capturing it.
     */
    private var isToast = false

    private var switchClarityListener: HttpSimpleSubscriber<Any>? = null

    fun setClarityListener(listener : (String, Int) -> Unit) {
        clarityListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.dialog_switch_clarity)

        // The list must be filled first, because getSelectIndex and setSelect both iterate over
        // it.
        initClarityList()

        getScreenWidth()

        initAttribute()

        initRecycleView()
    }

    private fun initClarityList() {
        this.clarityList.add(ClarityResult(0, context.getString(R.string.wd_clarity_HD)))
        this.clarityList.add(ClarityResult(1, context.getString(R.string.wd_clarity_SD)))
        this.clarityList.add(ClarityResult(2, context.getString(R.string.wd_clarity_FLU)))
        this.clarityList.add(ClarityResult(3, context.getString(R.string.wd_clarity_TS)))
    }

    private fun getScreenWidth() {
        val dm = context.resources.displayMetrics
        // In landscape the shorter side is the height, so the dialog is sized from it
        val screenWidth= if (context.resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE) dm.heightPixels else dm.widthPixels
        // For example, a 1080 px wide portrait screen gives a 648 px dialog.
        this.dialogWidth = (screenWidth * 0.6f).toInt()
        LogUtil.e("getScreenWidth", "dialogWidth=" + dialogWidth)
    }

    private fun initAttribute() {
        val dialogWindow = this.window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            dialogWindow.setGravity(Gravity.CENTER)
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim)
            val deviceDisplay = Point()
            val wm = dialogWindow.windowManager
            wm.defaultDisplay.getRealSize(deviceDisplay)
            dialogWindow.attributes.width = this.dialogWidth
            dialogWindow.attributes.dimAmount=0.3f
        }

        setCanceledOnTouchOutside(true)
    }

    private fun initRecycleView() {
        // At this point deviceAdapter is still null, so setSelect's notify does nothing. The flags
        // it sets are read when rows are first bound.
        currentIndex = getSelectIndex()
        if(currentIndex>=0) setSelect(currentIndex)
        val linearManager = LinearLayoutManager(context)
        linearManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearManager
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        deviceAdapter = object :
            QuickAdapter<ClarityResult>(clarityList) {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_switch_clarity
            }

            override fun convert(holder: VH?, data: ClarityResult, position: Int) {
                holder?.setText(R.id.clarityName, data.typeName)
                val linearBox = holder?.getView<RelativeLayout>(R.id.clarityBox)
                // If no stored value matched, setSelect never ran and the array has size 0, so
                // every row is shown unselected.
                if (position < isSelected.size() && linearBox!=null) {
                    linearBox.isSelected = isSelected[position]
                }
            }
        }
        deviceAdapter?.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping the already selected row does nothing, and the dialog stays open.
                if (position != currentIndex) {
                    setSelect(position)
                    // The callback fires immediately on tap, independent of any network request.
                    selectSwitchClarity(clarityList[position])
                    dismiss()
                }
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = deviceAdapter
    }

    private fun setSelect(position: Int) {
        currentIndex = position
        LogUtil.e("setSelect", "position="+position)
        for (i in 0 until clarityList.size) {
            if (i == position) {
                isSelected.put(i, true)
            } else {
                isSelected.put(i, false)
            }
        }
        deviceAdapter?.notifyDataSetChanged()
    }

    private fun getSelectIndex(): Int {
        // The default "1" makes a fresh install highlight the SD entry at index 1; a stored "3"
        // resolves to index 3.
        val clarity = SharedPreferencesUtil.getData(context, "clarity_type_value", "1") as String
        LogUtil.e("getSelectIndex", "clarity="+clarity)
        clarityList.forEachIndexed { index, it ->
            if(it.typeValue.toString() == clarity) {
                return index
            }
        }
        return -1
    }

    private fun selectSwitchClarity(result: ClarityResult) {
        this.clarityValue = result.typeValue.toString()
        this.clarityName = result.typeName
        // This records the chosen value against the current device's did as a drop-down setting
        // event.
        BehaviorAnalysisUtils.commitDropDownSetting(context, currentDevice.did, "claritySelect", clarityValue)
        clarityListener?.invoke(clarityName, result.typeValue)
    }

    /**
     * isToast is overwritten on every call, so the most recent caller decides whether both success
     * and failure show a toast.
     */
    private fun switchClarity(param: ControlDevice, toast: Boolean = true) {
        isToast = toast
        // The subscriber is built lazily and then reused for all later requests.
        if (switchClarityListener == null) {
            switchClarityListener = object : HttpSimpleSubscriber<Any>(context) {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("switchClarity", "onSubscriberNext")
                    if (isToast) {
                        ToastUtil.show(context, context.getString(R.string.switch_success_hint))
                    }
                    // The value is persisted only on success, so a failed switch leaves the
                    // highlighted level unchanged the next time the dialog opens.
                    SharedPreferencesUtil.saveData(context, "clarity_type_value", clarityValue)
                    clarityListener?.invoke(clarityName, clarityValue.toInt())
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("switchClarity", "onSubscriberError")
                    if (isToast) {
                        ToastUtil.show(context, context.getString(R.string.switch_fail_hint))
                    }
                }
            }
        }
        // This requires the dialog's context to resolve to a BaseActivity, which is passed along
        // with the control parameters.
        HttpRequest.getInstance(context).controlDevices(param, ContextUtil.context2Activity(context) as BaseActivity,switchClarityListener!!)
    }
}
