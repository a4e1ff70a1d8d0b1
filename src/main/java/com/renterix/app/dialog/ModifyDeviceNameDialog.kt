/*
 * Collects a new device name in a centred dialog whose button labels are fixed to the modify
 * wording when it is created. On confirm, the trimmed name goes to the listener set through
 * setModifyNameListener. Empty or whitespace-only input shows a hint toast instead. The confirm
 * handler neither sends a request nor closes the dialog, so the caller handles both. Only cancel,
 * the back key or the caller's dismiss closes it, because outside touches are disabled.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.ModifyDeviceName
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.UserDevices
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_modify_device_name.*

class ModifyDeviceNameDialog(context: Context, private val deviceInfoResult: UserDevices): Dialog(context) {
    /**
     * 设备修改监听
     */
    private var modifyNameListener: ((String) -> Unit)? = null

    // The listener is the only way the confirmed name leaves the dialog, and it must be set before
    // the user confirms.
    fun setModifyNameListener(listener: (String) -> Unit) {
        modifyNameListener = listener
    }

    private var deviceNameListener: ProgressSubscriber<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_modify_device_name)

        initAttribute()
        initView()
        initEvent()
    }

    private fun initAttribute() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            var point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            // Uses the same sizing as the activation dialog: 68% of the real screen width, so 1440
            // px gives 979.2, which becomes 979.
            var dialogWidth = point.x * 0.68f
            attributes.width = dialogWidth.toInt()
            attributes.dimAmount = 0.3f
        }
        setCanceledOnTouchOutside(false)
    }

    private fun initView() {
        // The labels are set once during onCreate, because this dialog has a single mode.
        findViewById<TextView>(R.id.sureBtn).text = String.format(context.getString(R.string.wd_confirm_device_opera), context.getString(R.string.wd_modify))
        findViewById<TextView>(R.id.cancelBtn).text = String.format(context.getString(R.string.wd_cancel_device_opera), context.getString(R.string.wd_modify))
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.sureBtn).setOnClickListener {
            // Trimming makes input of only spaces fall through to the hint toast.
            if (!editText.text.trim().isEmpty()) {
                // If no listener is registered, a valid name is silently ignored and the dialog
                // stays open.
                modifyNameListener?.invoke(editText.text.trim().toString())
            } else {
                ToastUtil.show(context, R.string.input_device_name_hint)
            }
        }

        // Cancel only dismisses the dialog and does not call the listener.
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
    }

    /*
     * 修改设备名称
     */
    private fun modifyDeviceName(param: ModifyDeviceName) {
        if (null == deviceNameListener) {
            deviceNameListener = object : ProgressSubscriber<Any>(context, context.getString(R.string.fixing_device_name_hint_text)) {
                override fun onSubscriberNext(retData: Any?) {
                    ToastUtil.show(context, R.string.fix_success_text)
                    LogUtil.e("modifyDeviceName", "device.name=" + param.name)
                    modifyNameListener?.invoke(editText.text.trim().toString())
                    dismiss()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("modifyDeviceName", "onSubscriberError")
                    ToastUtil.show(context, R.string.fix_fail_text)
                }

            }
        }
        HttpRequest.getInstance(context).modifyDevicesName(param, ContextUtil.context2Activity(context) as BaseActivity,
            deviceNameListener)
    }
}
