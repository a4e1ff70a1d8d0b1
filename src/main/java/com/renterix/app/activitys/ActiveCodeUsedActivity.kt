/*
 * Shows one already-used activation code and lets the user apply it to a device picked from their
 * device list. initView fills the code details from the launching intent, builds the list, and
 * asks the server for the user's devices. Each reply is copied into deviceList, and a placeholder
 * row for a new device is added when the user has no devices. Tapping a row records deviceId and
 * deviceNo, marks that row in isSelected and changes the action button's text. That text then
 * decides whether clicking the button sends a time extension or a new activation, and the result
 * appears in a shared tips dialog.
 */
package com.renterix.app.activitys

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.R
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.dialog.DeviceTipsDialog
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.ActivationCodeParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.ActiveCodeInfo
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.SimpleDeviceInfoResult
import com.renterix.app.statistic.serverStatistic
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.DeviceIdUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.TextUtil
import com.renterix.app.util.ToastUtil

/**
 * 激活码使用（点击已使用激活码使用界面）
 */
class ActiveCodeUsedActivity : BaseUIActivity() {
    companion object {
        const val TAG = "ActiveCodeUsedActivity"
        const val ACTIVECODE = "activeCode"

        //激活成功，刷新Android设备列表
        const val ACTIVESUCCESS = "activeSuccess"
        /**
         * The only launch path shown; initView casts the ACTIVECODE extra to a non-null
         * ActiveCodeInfo, so starting this screen without that extra fails when it opens.
         */
        fun starter(activity: BaseActivity, data: ActiveCodeInfo) {
            val intent = Intent(activity, ActiveCodeUsedActivity::class.java)
            intent.putExtra(ACTIVECODE, data)
            activity.startActivity(intent)
        }
    }

    /**
     * Set once in initView and read by the button handler and the success callbacks, so it must
     * not be touched before initView runs.
     */
    private lateinit var activeCodeInfo: ActiveCodeInfo

    /**
     * Both come from the last tapped row; deviceId stays null for the placeholder row, which is
     * how the button handler tells a new activation from a time extension.
     */
    private var deviceId: String? = null
    private var deviceNo: String? = null

    //已使用用户列表
    private val deviceList = ArrayList<SimpleDeviceInfoResult>()
    /**
     * Keyed by list position; rows with no entry are drawn as unselected through the `?: false`
     * fallback in convert.
     */
    private val isSelected = HashMap<Int, Boolean>()
    private var deviceAdapter: QuickAdapter<SimpleDeviceInfoResult>? = null

    private var deviceTipsDialog: DeviceTipsDialog? = null

    private val deviceCount = 1

    private var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * Each subscriber is built on the first request and then reused, so repeated requests of one
     * kind share the same callback object.
     */
    private var userDevicesListener: ProgressSubscriber<List<DeviceInfoResult>>? = null
    private var activationDevicesListener: ProgressSubscriber<Any>? = null
    private var continueDevicesListener: ProgressSubscriber<Any>? = null

    override fun initView() {
        super.initView()
        activeCodeInfo = intent.getSerializableExtra(ACTIVECODE) as ActiveCodeInfo
        // Any codeType outside the range 0 to 10 gets the first drawable, and 0 through 10
        // inclusive get the second; for example 11 or -1 take the first and 5 takes the second.
        if (activeCodeInfo.codeType < 0 || activeCodeInfo.codeType > 10) {
            findViewById<ImageView>(R.id.codeIdentity).setImageResource(R.drawable.jihuoma_icon_chaoji)
        } else {
            findViewById<ImageView>(R.id.codeIdentity).setImageResource(R.drawable.jihuoma_icon_putong)
        }
        findViewById<TextView>(R.id.activeType).text = activeCodeInfo.typeName
        findViewById<TextView>(R.id.activeCode).text = activeCodeInfo.code
        // An unknown or null durationType falls back to the day label rather than showing the raw
        // value.
        val durationType = when (activeCodeInfo.durationType) {
            "year" -> getString(R.string.year_text)
            "quarter" -> getString(R.string.quarter_text)
            "month" -> getString(R.string.month_text)
            "week" -> getString(R.string.week_text)
            "day" -> getString(R.string.day_text)
            "hour" -> getString(R.string.hour_text)
            "minute" -> getString(R.string.minute_text)
            else -> getString(R.string.day_text)
        }
        //待激活时长
        findViewById<TextView>(R.id.durationTime).text = String.format(
            resources.getString(R.string.wd_time),
            activeCodeInfo.duration,
            durationType
        )
        //有效期
        findViewById<TextView>(R.id.termValidity).text = String.format(
            resources.getString(R.string.wd_term_validity),
            activeCodeInfo.createdAt,
            activeCodeInfo.deadline
        )
        // The adapter must exist before the device request is sent, because the reply refreshes it
        // through deviceAdapter and a null adapter would skip the refresh.
        initRecyclerView()
        //查询 已使用用户列表
        getUserDeviceList()
        LogUtil.e("DeviceId", "DeviceId=${DeviceIdUtil.readDeviceId(this)}")
    }


    private fun initRecyclerView() {
        //配置recyclerview属性
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The same RecyclerView is found again on each line; every call returns the one view from
        // the layout.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        //设置适配器
        deviceAdapter =
            object :
                QuickAdapter<SimpleDeviceInfoResult>(deviceList) {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_buy_device
                }

                override fun convert(
                    holder: VH?,
                    data: SimpleDeviceInfoResult?,
                    position: Int
                ) {
                    //内容区替换
                    if (getString(R.string.wd_active_new_devices) == data?.did) {
                        //设备名称为 `激活新设备`，直接取 did
                        holder?.setText(R.id.deviceName, data?.did)
                    } else {
                        // Real devices show their name in the hint format when one is present;
                        // otherwise the did, passed through TextUtil.showLengthText with 8, fills
                        // the same format.
                        if (data?.deviceName != null && data.deviceName!!.isNotEmpty()) {
                            holder?.setText(
                                R.id.deviceName,
                                String.format(
                                    getString(R.string.wd_device_code_hint),
                                    data?.deviceName
                                )
                            )
                        } else {
                            holder?.setText(
                                R.id.deviceName,
                                String.format(
                                    getString(R.string.wd_device_code_hint),
                                    TextUtil.showLengthText(data?.did, 8)
                                )
                            )
                        }
                    }
                    val changeItem = holder?.getView<RelativeLayout>(R.id.deviceBox)
                    // Selection is shown only through the row container's selected state, which
                    // the item layout can style.
                    changeItem?.isSelected = isSelected[position] ?: false
                }
            }


        deviceAdapter?.setOnItemClickListener(object :
            QuickAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, position: Int) {
                // Both ids are read by position before setSelect so the button handler sees the
                // choice of the most recent tap.
                deviceId = deviceList[position].deviceId
                deviceNo = deviceList[position].did
                //单选逻辑
                setSelect(position)
                // A null deviceId marks the placeholder row; the button text set here is what the
                // click handler later compares.
                if (deviceList[position].deviceId == null) {//添加设备
                    findViewById<Button>(R.id.deviceBtn).text =
                        getString(R.string.wd_immediate_activation)
                } else {//已使用设备，继续时长
                    findViewById<Button>(R.id.deviceBtn).text =
                        getString(R.string.wd_continue_time)
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).adapter = deviceAdapter

    }

    //设置哪个被选中
    private fun setSelect(selected: Int) {
        // Every index in deviceList is written, so exactly one row ends up true, and the whole
        // list is redrawn rather than the two rows that changed.
        for (i in deviceList.indices) {
            if (i == selected) {
                isSelected[i] = true
            } else {
                isSelected[i] = false
            }
        }
        deviceAdapter?.notifyDataSetChanged()
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<Button>(R.id.deviceBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activationCodeParam =
                    ActivationCodeParam()
                activationCodeParam.code = activeCodeInfo.code
                activationCodeParam.androidId = DeviceIdUtil.readDeviceId(this@ActiveCodeUsedActivity)
                // The button's visible text acts as the state: while it still equals the
                // select-device string, no row has been tapped and only a hint toast is shown.
                if (findViewById<Button>(R.id.deviceBtn).text == getString(R.string.wd_select_device)) {
                    val selectDeviceHint = getString(R.string.wd_select_device_hint)
                    ToastUtil.show(this@ActiveCodeUsedActivity, selectDeviceHint)
                } else {
                    // A time extension needs both a known deviceId and the continue-time text;
                    // every other case, including the placeholder row, goes to activation without
                    // a deviceId in the request.
                    if (deviceId != null && findViewById<Button>(R.id.deviceBtn).text == getString(
                            R.string.wd_continue_time
                        )
                    ) {
                        // The extension uses the same request object as activation, differing only
                        // in this deviceId field.
                        activationCodeParam.deviceId = deviceId!!
                        continueDevices(activationCodeParam)
                    } else {
                        activationDevices(activationCodeParam)
                    }
                }
            }
        })
    }

    private fun showTipsDialog(tips: String, isSuccess: Boolean = true) {
        // The dialog and its listener are created once and reused for every later success or
        // failure message.
        if (null == deviceTipsDialog) {
            deviceTipsDialog = DeviceTipsDialog(this)
            deviceTipsDialog?.let {
                // When the dialog reports that an update is needed, the home list is told to
                // refresh and every other activity except MainActivity is finished, matched by
                // simple class name.
                it.setKnowListener { isNeedUpdate ->
                    if (isNeedUpdate) {//更新设备数据
                        updateMainDeviceList(ACTIVESUCCESS)
                        //关闭除当前界面外的其它Activity
                        ActivityStackManager.INSTANCE
                            .finishOtherActivity(MainActivity::class.java.simpleName)
                    }
                }
            }
        }
        deviceTipsDialog?.showTips(tips, isSuccess)
    }

    //更新首页设备数据
    private fun updateMainDeviceList(status: String) {
        // The broadcast manager is fetched lazily and kept for later sends.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this)
        }
        // Receivers must listen for the action "update_device_list" and read the "update_state"
        // extra, which is ACTIVESUCCESS from the dialog path.
        val intent = Intent("update_device_list")
        intent.putExtra("update_state", status)
        localBroadcastManager?.sendBroadcast(intent)
    }

    private fun addDevice() {
        // The placeholder row has null deviceId and deviceName, with the new-device label in did;
        // no isSelected entry is added, so it starts unselected.
        val lastmodel =
            SimpleDeviceInfoResult(
                null,
                getString(R.string.wd_active_new_devices),
                null
            )
        deviceList.add(lastmodel)
        deviceAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取用户设备信息
     */
    private fun getUserDeviceList() {
        if (userDevicesListener == null) {
            userDevicesListener =
                object : ProgressSubscriber<List<DeviceInfoResult>>(
                    this,
                    getString(R.string.wd_get_user_device_list)
                ) {
                    // Rows are appended without clearing deviceList, so the list assumes this
                    // request runs once per screen, as initView does.
                    override fun onSubscriberNext(retData: List<DeviceInfoResult>?) {
                        LogUtil.e(TAG, "retData=${retData?.size}")
                        if (retData == null || retData.isEmpty()) {
                            addDevice()
                        } else {
                            for (i in retData.indices) {
                                val model = SimpleDeviceInfoResult(
                                    retData[i].deviceId,
                                    retData[i].did,
                                    retData[i].deviceName
                                )
                                // Each returned device gets an explicit false entry at its index,
                                // matching its position in deviceList.
                                isSelected[i] = false
                                deviceList.add(
                                    model
                                )
                            }
                            deviceAdapter?.notifyDataSetChanged()
                            if (retData.size < deviceCount) {
                                addDevice()
                            }
                        }
                    }

                    // Only this error code still adds the placeholder row so the user can activate
                    // a new device; any other error shows a toast and leaves the list empty.
                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        // 10016：用户没有设备
                        if (errorCode == 10016) {
                            addDevice()
                        } else {
                            ToastUtil.show(this@ActiveCodeUsedActivity, msg)
                        }
                    }
                }
        }

        // The reply arrives in userDevicesListener, which fills deviceList and refreshes the
        // adapter.
        HttpRequest.getInstance(this).getUserDevices(this, userDevicesListener)
    }


    //激活设备
    private fun activationDevices(activationCode: ActivationCodeParam) {
        if (activationDevicesListener == null) {
            activationDevicesListener = object : ProgressSubscriber<Any>(
                this,
                getString(R.string.activating_the_device_text)
            ) {

                override fun onSubscriberNext(retData: Any?) {
                    ToastUtil.show(this@ActiveCodeUsedActivity, R.string.yunphone_bind_success_text)
                    // The device number recorded here is whatever the last tapped row held in did,
                    // or an empty string if none was recorded.
                    BehaviorAnalysisUtils.commitTrial(
                        this@ActiveCodeUsedActivity,
                        deviceNo ?: ""
                    )
                    // wd_device_tips takes the action name and the result as its two format
                    // arguments, so a success message here is built from wd_activation and
                    // wd_success.
                    val activeSuccess = getString(R.string.wd_device_tips).format(
                        getString(R.string.wd_activation),
                        getString(R.string.wd_success)
                    )
                    // Success opens the dialog in its success style, and the usage event is sent
                    // with the code's activityId.
                    showTipsDialog(activeSuccess, true)
                    //埋点
                    serverStatistic(
                        this@ActiveCodeUsedActivity,
                        "USE_ACTIVITY_CODE",
                        activeCodeInfo.activityId
                    )
                }

                // A failure shows the server message as a toast and also opens the dialog with the
                // fail wording and the failure flag.
                override fun onSubscriberError(errorCode: Int, msg: String) {
                    ToastUtil.show(this@ActiveCodeUsedActivity, msg)
                    val activeFail = getString(R.string.wd_device_tips).format(
                        getString(R.string.wd_activation),
                        getString(R.string.wd_fail)
                    )
                    showTipsDialog(activeFail, false)
                }
            }
        }

        // The request carries the code and the android id, but no deviceId, since only the
        // extension path sets it.
        HttpRequest.getInstance(this).activationDevices(
            activationCode,
            this,
            activationDevicesListener
        )
    }

    //设备继续时长
    private fun continueDevices(activationCode: ActivationCodeParam) {
        if (continueDevicesListener == null) {
            continueDevicesListener = object : ProgressSubscriber<Any>(
                this,
                getString(R.string.device_continue_time_text)
            ) {

                // Same flow as activation success, but the message uses the continue-time wording
                // and no trial record is sent.
                override fun onSubscriberNext(retData: Any?) {
                    ToastUtil.show(
                        this@ActiveCodeUsedActivity,
                        R.string.yunphone_continue_success_text
                    )

                    val continueSuccess = getString(R.string.wd_device_tips).format(
                        getString(R.string.wd_continue_time),
                        getString(R.string.wd_success)
                    )
                    showTipsDialog(continueSuccess, true)
                    //埋点
                    serverStatistic(
                        this@ActiveCodeUsedActivity,
                        "USE_ACTIVITY_CODE",
                        activeCodeInfo.activityId
                    )
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    ToastUtil.show(this@ActiveCodeUsedActivity, msg)
                    val continueFail = getString(R.string.wd_device_tips).format(
                        getString(R.string.wd_continue_time),
                        getString(R.string.wd_fail)
                    )
                    showTipsDialog(continueFail, false)
                }
            }
        }

        // Extensions go through the same activationDevices request as new activations; only the
        // filled deviceId and the separate subscriber differ.
        HttpRequest.getInstance(this).activationDevices(
            activationCode,
            this,
            continueDevicesListener
        )
    }

    /**
     * The layout must contain every view id looked up above, including deviceBtn and recyclerView.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_active_used
    }

    override fun getTitleId(): Int {
        return R.string.active_used
    }
}
