/*
 * Shows a centered device picker sized from the screen's short side and lists deviceList in a
 * vertical RecyclerView. The entry whose did matches currentSelectDevice is highlighted. onCreate
 * measures the width before initAttribute, because initAttribute sizes the window from
 * dialogWidth. Selection state lives in isSelected and currentIndex, which setSelect rewrites
 * together, and convert reads isSelected when binding rows. Tapping a different device passes it
 * to the listener and dismisses the dialog.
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
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.renterix.app.R
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi
import kotlinx.android.synthetic.main.dialog_switch_device.*

class SwitchDeviceDialog(
    context: Context,
    private var currentSelectDevice: DeviceInfoResult?,
    private val deviceList: MutableList<DeviceInfoResult>,
) : Dialog(context) {

    companion object {
        const val TAG = "SwitchDeviceDialog"
    }

    private var deviceAdapter: QuickAdapter<DeviceInfoResult>? = null
    // Receives the newly chosen device just before dismissal; when unset, a choice only closes the
    // dialog.
    private var selectDeviceListener: ((DeviceInfoResult) -> Unit)? = null
    fun setSelectDeviceListener(listener: (DeviceInfoResult) -> Unit) {
        this.selectDeviceListener = listener
    }

    private var dialogWidth = 648

    // Maps list position to highlighted state. It stays empty when no device matched; otherwise it
    // holds one key per list index, with only currentIndex true.
    private val isSelected = SparseBooleanArray()

    private var currentIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_switch_device)
        getScreenWidth()
        initAttribute()
        initRecycleView()
    }

    private fun getScreenWidth() {
        val displayMetrics = context.resources.displayMetrics
        //横屏
        val orientation = context.resources.configuration.orientation
        // In landscape the height is the shorter edge, so both orientations base the width on the
        // short side; e.g. a short side of 1200 px gives 720 px.
        val width = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayMetrics.heightPixels
        } else {
            displayMetrics.widthPixels
        }

        dialogWidth = (width * 0.6f).toInt()
        LogUtil.e("getScreenWidth", "dialogWidth=$dialogWidth")
    }

    private fun initAttribute() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.dialogWindowAnim)
            //根据屏幕宽度动态设定dialog的宽度
            val params: Point = Point()
            //取屏幕尺寸（整个显示区域）
            it.windowManager.defaultDisplay.getRealSize(params)
            //设置dialog的宽度
            it.attributes.width = dialogWidth

            // Fewer than four rows get a fixed 240dp height, while longer lists size to their
            // content.
            if (deviceList.size < 4) {
                it.attributes.height = Px2Dpi.convertDpToPixel(context, 240f).toInt()
            } else {
                it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            it.attributes.dimAmount = 0.3f
        }
        setCanceledOnTouchOutside(true)
    }

    private fun initRecycleView() {
        // deviceAdapter is still null here, so setSelect only fills isSelected and its refresh
        // call is skipped; the first bind then reads the filled array.
        currentIndex = getSelectIndex()
        if (currentIndex >= 0) {
            setSelect(currentIndex)
        }
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        deviceAdapter = object : QuickAdapter<DeviceInfoResult>(deviceList) {
            override fun convert(holder: VH?, data: DeviceInfoResult, position: Int) {
                var deviceName = if (data.deviceName.isNotEmpty()) {
                    data.deviceName
                } else {
                    data.did
                }

                try {
                    val format = context.getString(R.string.wd_device_code_hint)
                    val text = String.format(format, deviceName)
                    holder?.setText(R.id.deviceName, text)
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder?.setText(R.id.deviceName, deviceName)
                }
                val deviceBox = holder?.getView<LinearLayout>(R.id.deviceBox)
                // With no selection, isSelected has size 0 and row backgrounds are left unchanged.
                if (position < isSelected.size()) {
                    deviceBox?.isSelected = isSelected[position]
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_switch_device
            }
        }
        deviceAdapter?.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping the row that is already selected keeps the dialog open and fires no
                // callback.
                if (position != currentIndex) {
                    setSelect(position)
                    selectDeviceListener?.invoke(deviceList[position])
                    dismiss()
                }
            }
        })
        recyclerView.adapter = deviceAdapter
    }

    private fun setSelect(position: Int) {
        currentIndex = position
        LogUtil.e("setSelect", "position=$position")
        for (index in deviceList.indices) {
            isSelected.put(index, index == position)
        }
        deviceAdapter?.notifyDataSetChanged()
    }

    // Returns the index of the first device whose did equals the current one's; e.g. dids [a, b,
    // c] with current b give 1, and a null current device or no match gives -1.
    private fun getSelectIndex(): Int {
        currentSelectDevice?.let { current ->
            deviceList.forEachIndexed { index, value ->
                if (value.did == current.did) {
                    return index
                }
            }
        }
        return -1
    }
}
