/*
 * Shows a bottom-anchored, full-width dialog that loads the user's devices over HTTP as soon as it
 * is created and lets the user pick one. onCreate sizes the window, binds a QuickAdapter to
 * deviceList, wires clicks, then starts the request. The subscriber copies each DeviceInfoResult
 * into deviceList and appends a buy-new-device row. A tap marks that position in isSelected,
 * passes the row's shown text and item to the listener from setOnDeviceListener, and dismisses; a
 * null listener is simply skipped.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.renterix.app.R
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.SimpleDeviceInfoResult
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.TextUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_device_list.*

/**
 * details:弹窗选择设备
 */
class DeviceListDialog(context: Context) : Dialog(context) {

    // Built in initRecycleView over deviceList, so rows appear by adding to deviceList and calling
    // notifyDataSetChanged.
    private var deviceAdapter: QuickAdapter<SimpleDeviceInfoResult>? = null
    private var deviceId: String? = null
    private var deviceListener: ((name: String, item: SimpleDeviceInfoResult) -> Unit)? = null
    private var userDevicesListener: ProgressSubscriber<List<DeviceInfoResult>>? = null
    private val deviceList = ArrayList<SimpleDeviceInfoResult>()
    // Maps adapter position to selected state; positions missing from the map render as
    // unselected.
    private val isSelected = HashMap<Int, Boolean>()

    //设置点击监听回调
    fun setOnDeviceListener(listener: ((String, SimpleDeviceInfoResult) -> Unit)) {
        this.deviceListener = listener
    }

    // Order matters: the layout must be set before initRecycleView binds recyclerView, and the
    // adapter must exist before initEvent attaches its click listener and before the request fills
    // deviceList.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_device_list)
        initAttribute()
        initRecycleView()
        initEvent()
        getUserDeviceList()
    }

    private fun initAttribute() {
        window?.also {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialogWindowAnim2)

            val display = it.windowManager.defaultDisplay
            val lp = it.attributes
            // Width is taken from the default display, so the dialog spans the full screen width,
            // e.g. 1080 px on a 1080 px wide screen.
            lp.width = display.width//设置宽度为屏幕的
            lp.dimAmount = 0.5f //灰度深浅
            it.attributes = lp
            // Tapping the dimmed area does not close the dialog; closeBtn or picking a row does.
            this.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 设置弹窗列表
     */
    private fun initRecycleView() {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = manager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)

        deviceAdapter = object : QuickAdapter<SimpleDeviceInfoResult>(deviceList) {

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_buy_device
            }

            override fun convert(holder: VH?, data: SimpleDeviceInfoResult?, position: Int) {
                // The appended last row carries the resource string in its did field, so matching
                // it here shows that string as is instead of the device-code format.
                if (context.getString(R.string.wd_buy_new_devices) == data?.did) {
                    holder?.setText(R.id.deviceName, data?.did)

                } else {

                    // A non-empty deviceName is preferred; otherwise the did is passed with 8 to
                    // TextUtil.showLengthText and put into the same format string.
                    if (data?.deviceName != null && data.deviceName!!.isNotEmpty()) {

                        holder?.setText(R.id.deviceName,
                            String.format(
                                context.getString(R.string.wd_device_code_hint),
                                data.deviceName
                            )
                        )

                    } else {
                        holder?.setText(R.id.deviceName,
                            String.format(
                                context.getString(R.string.wd_device_code_hint),
                                TextUtil.showLengthText(data?.did, 8)
                            ))
                    }
                }

                // Set on every bind because row views are recycled, so a selected state left on a
                // reused view is overwritten.
                holder?.getView<RelativeLayout>(R.id.deviceBox)?.isSelected = isSelected[position] ?: false

            }
        }
        recyclerView.adapter = deviceAdapter

    }

    /**
     * 事件监听
     */
    private fun initEvent() {
        deviceAdapter?.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                setSelect(i)
                this@DeviceListDialog.deviceId = deviceList[i].deviceId
                try {
                    // The callback receives the text the row currently shows, i.e. the formatted
                    // name from convert, rather than the raw model data.
                    val nameText = view.findViewById<TextView>(R.id.deviceName)

                    deviceListener?.invoke(nameText.text.toString(), deviceList[i])

                } catch (e: Exception) {
                    // If reading the row view throws, the raw did is sent instead, so the listener
                    // is still called once per tap.
                    e.printStackTrace()
                    deviceListener?.invoke(deviceList[i].did!!, deviceList[i])
                }
                // Dismissal follows the callback, so the listener runs while the dialog is still
                // showing.
                this@DeviceListDialog.dismiss()
            }

        })


        closeBtn.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 选中的条目
     */
    private fun setSelect(position: Int) {
        // Writes every current position, so exactly one is true; e.g. with 3 rows and position 1
        // the map becomes {0=false, 1=true, 2=false}.
        for (i in 0 until deviceList.size) {
            if (i == position) {
                isSelected[i] = true
            } else {
                isSelected[i] = false
            }
        }
        deviceAdapter?.notifyDataSetChanged()
    }

    private fun addActiveDevice() {
        // Arguments follow the order deviceId, did, deviceName used in getUserDeviceList, so the
        // label goes into did and the id stays null.
        val last = SimpleDeviceInfoResult(null, context.getString(R.string.wd_buy_new_devices), null)
        deviceList.add(last)
        deviceAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取用户领取的绑定设备
     */
    private fun getUserDeviceList() {
        // The subscriber is built once per dialog instance and reused by later calls.
        if (null == userDevicesListener) {
            userDevicesListener = object : ProgressSubscriber<List<DeviceInfoResult>>(
                context,
                context.getString(R.string.get_user_device_hint_text)
            ) {
                override fun onSubscriberNext(retData: List<DeviceInfoResult>?) {
                    LogUtil.e("ActiveCodeUsedActivity", "retData=${retData?.size}")
                    if (retData != null) {
                        // A null or empty result adds nothing, not even the buy-new row; only a
                        // non-empty list or an error adds it.
                        if (retData.isNotEmpty()) {
                            for (i in 0 until retData.size) {
                                val result = SimpleDeviceInfoResult(
                                    retData[i].deviceId,
                                    retData[i].did,
                                    retData[i].deviceName
                                )

                                // Rows are appended to whatever deviceList already holds.
                                deviceList.add(result)
                            }

                            // Called once after the loop, placing the buy-new row last; its
                            // notifyDataSetChanged also refreshes the device rows added above.
                            addActiveDevice()
                        }
                    }

                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    ToastUtil.show(context, msg)
                    // On failure the message is toasted and the buy-new row is still appended, so
                    // an empty deviceList does not leave the dialog blank.
                    addActiveDevice()
                }

            }
        }

        // Precondition: the dialog's context must resolve to a BaseActivity, or the cast throws.
        HttpRequest.getInstance(context).getUserDevices(ContextUtil.context2Activity(context) as BaseActivity, userDevicesListener)
    }
}
