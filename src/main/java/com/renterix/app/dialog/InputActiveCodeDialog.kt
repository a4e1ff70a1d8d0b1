/*
 * Collects an activation code in a centred dialog and either passes it to a caller-supplied
 * callback or sends it to the server to bind a device. After construction, callers register
 * listeners and open the dialog through showInputDialog, which sets the button labels for renewal
 * or activation mode. When no code callback is registered, a confirmed code goes to
 * activationDevices. That method's subscriber reports the result with a toast and, on success,
 * closes the dialog and notifies the device-list listener.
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
import com.renterix.app.https.param.ActivationCodeParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.UserDevices
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.dialog_input_active_code.*

class InputActiveCodeDialog(context: Context): Dialog(context) {

    // Stored by showInputDialog; in this code its only effect is choosing the button labels, where
    // null means activation mode.
    private var deviceInfoResult: UserDevices? = null

    /**
     * 设备续费刷新时间
     */
    private var refreshTimeListener: (() -> Unit)? = null

    fun setRefreshTimeListener(listener: () -> Unit) {
        refreshTimeListener = listener
    }

    /**
     * 确认输入的激活码
     */
    private var addTimeOnDevicesListener: ((String) -> Unit)? = null

    // When set, confirm delivers the trimmed code here and no activation request is sent; leave it
    // unset to use the built-in device activation.
    fun setAddTimeListener(listener: (String) -> Unit) {
        addTimeOnDevicesListener = listener
    }

    /**
     * 设备激活刷新列表
     */
    private var refreshDeviceListListener: (() -> Unit)? = null

    // Invoked only after a successful activation, once the dialog has already been dismissed.
    fun setRefreshDeviceListListener(listener: () -> Unit) {
        refreshDeviceListListener = listener
    }

    private var activationDevicesListener: ProgressSubscriber<Any>? = null

    private var continueTimeDevicesListener: ProgressSubscriber<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_active_code)

        initAttribute()
        initView()
        initEvent()
    }

    private fun initAttribute() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.dialogWindowAnim)
            var point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            // The width is 68% of the full physical screen width; for example, 1080 px gives
            // 734.4, which is truncated to 734.
            var dialogWidth = point.x * 0.68f
            attributes.width = dialogWidth.toInt()
            attributes.dimAmount = 0.3f
        }
        // Touches outside don't close the dialog, so it closes only through cancel, the back key
        // or a successful request.
        setCanceledOnTouchOutside(false)
    }

    private fun initView() {

    }

    private fun initEvent() {
        findViewById<TextView>(R.id.sureBtn).setOnClickListener {
            // Trimming first makes input of only spaces count as empty, so it shows the hint toast
            // instead.
            val inputEditText = editText.text.trim()
            if (!inputEditText.isEmpty()) {
                // invoke returns Unit, which is never null, so the elvis branch runs only when no
                // listener is registered.
                addTimeOnDevicesListener?.invoke(inputEditText.toString())
                    ?: activationDevices(ActivationCodeParam().apply { code = inputEditText.toString() })
            } else {
                ToastUtil.show(context, R.string.wd_input_active_code)
            }
        }

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
    }

    fun showInputDialog(deviceInfoResult: UserDevices? = null) {
        // show() must come first because the first show triggers onCreate, which inflates the
        // buttons that the label lookups below need.
        show()
        this.deviceInfoResult = deviceInfoResult
        // Passing a device switches both labels to the renewal wording; passing null selects the
        // activation wording.
        deviceInfoResult?.let {
            findViewById<TextView>(R.id.sureBtn).text = String.format(context.getString(R.string.wd_confirm_device_opera), context.getString(R.string.wd_continue_time))
            findViewById<TextView>(R.id.cancelBtn).text = String.format(context.getString(R.string.wd_cancel_device_opera), context.getString(R.string.wd_continue_time))
        } ?: let {
            findViewById<TextView>(R.id.sureBtn).text = String.format(context.getString(R.string.wd_confirm_device_opera), context.getString(R.string.wd_activation))
            findViewById<TextView>(R.id.cancelBtn).text = String.format(context.getString(R.string.wd_cancel_device_opera), context.getString(R.string.wd_activation))
        }
    }

    /**
     * 填写激活码后，动态添加设备
     */
    private fun activationDevices(activationCode: ActivationCodeParam) {
        // The subscriber is built once and reused for later submissions. A failed attempt only
        // shows the server message, so the dialog stays open for a retry.
        if (null == activationDevicesListener) {
            activationDevicesListener = object : ProgressSubscriber<Any>(context, context.getString(R.string.activating_the_device_text)) {
                override fun onSubscriberNext(retData: Any?) {
                    ToastUtil.show(context, R.string.wd_device_bind_success_text)
                    dismiss()
                    refreshDeviceListListener?.invoke()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    ToastUtil.show(context, msg)
                }

            }
        }
        // The dialog's context must unwrap to a BaseActivity, or this cast throws.
        HttpRequest.getInstance(context).activationDevices(activationCode, ContextUtil.context2Activity(context) as BaseActivity,
            activationDevicesListener)
    }

    /**
     * 设备续费
     */
    private fun continueTimeDevices(activationCode: ActivationCodeParam) {
        if (null == continueTimeDevicesListener) {
            continueTimeDevicesListener = object : ProgressSubscriber<Any>(context, context.getString(R.string.device_continue_time_text)) {
                override fun onSubscriberNext(retData: Any?) {
                    ToastUtil.show(context, R.string.wd_device_continue_success_text)
                    dismiss()
                    refreshTimeListener?.invoke()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    ToastUtil.show(context, msg)
                }

            }
        }
        HttpRequest.getInstance(context).activationDevices(activationCode, ContextUtil.context2Activity(context) as BaseActivity,
            continueTimeDevicesListener)
    }
}
