/*
 * Asks the user to confirm either a restart or a reset of one device, chosen with setControlType
 * before show(). show() fills the hint and button texts for that mode. The confirm button only
 * hands the mode to sureClickListener, and the cancel button dismisses. The private request
 * helpers send a ControlDevice through HttpRequest with a progress subscriber. On success it
 * stores the time under the device id plus the mode, notifies controlDeviceListener, records an
 * analytics event and dismisses. On failure it shows a toast and leaves the dialog open.
 */
package com.renterix.app.dialog

import android.annotation.SuppressLint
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
import com.renterix.app.https.param.ControlDevice
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.recordDebugLog
import com.renterix.app.util.recordErrorLog

class ControlDeviceDialog(context: Context, private val deviceInfoResult: DeviceInfoResult) : Dialog(context) {

  /**
   * Receives the action name (RESTART or RESET) and the success time in milliseconds once a
   * control request succeeds.
   */
  private var controlDeviceListener: ((String, Long) -> Unit)? = null
  /**
   * Receives the current type when confirm is tapped; the dialog does not dismiss itself on
   * confirm, so the caller decides what happens next.
   */
  private var sureClickListener: ((String) -> Unit)? = null

  /**
   * Defaults to RESTART; show() treats any value other than RESTART as a reset.
   */
  private var type = RESTART

  fun setOnControlDeviceListener(listener: (String, Long) -> Unit) {
    controlDeviceListener = listener
  }

  fun setOnSureClickListener(listener: (String) -> Unit) {
    sureClickListener = listener
  }

  companion object {
    /**
     * These values are both the mode and the suffix of the stored time key; for example, did "abc"
     * with RESTART gives the key "abcreboot".
     */
    const val RESET = "reset"
    const val RESTART = "reboot"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.dialog_restart_device)
    initAttribute()
    initView()
    initEvent()
  }

  private fun initAttribute() {
    val window = window
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent)
      window.setGravity(Gravity.CENTER)
      window.setWindowAnimations(R.style.dialogWindowAnim)
      val point = Point()
      window.windowManager.defaultDisplay.getRealSize(point)
      // Width is 68% of the full real screen width; for example, 1080 px gives 734.4, which is
      // truncated to 734.
      window.attributes.width = (point.x * 0.68F).toInt()
      window.attributes.dimAmount = 0.5F
    }
    // Tapping outside the dialog dismisses it, with no callback.
    setCanceledOnTouchOutside(true)
  }

  @SuppressLint("SetTextI18n")
  private fun initView() {

  }

  private fun initEvent() {
    findViewById<TextView>(R.id.sureBtn).setOnClickListener {
      sureClickListener?.invoke(type)
    }
    findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
      dismiss()
    }
  }


  /**
   * Call this before show() so the texts match; a later change alters what confirm reports, but
   * the labels stay as they are until show() runs again.
   */
  fun setControlType(type: String) {
    this.type = type
  }

  @SuppressLint("SetTextI18n")
  override fun show() {
    // super.show() must come first, because onCreate, which sets the content view, runs on the
    // first show; without it findViewById finds nothing and the non-null TextView lookup fails.
    super.show()
    if (type == RESTART) {
      findViewById<TextView>(R.id.hintText).text = context.getString(R.string.wd_restart_device_hint_text)
      // The shared confirm template gets the action name formatted into it, so one string serves
      // both modes.
      findViewById<TextView>(R.id.sureBtn).text = String.format(context.getString(R.string.wd_confirm_device_opera), context.getString(R.string.wd_restart_device))
      findViewById<TextView>(R.id.cancelBtn).text = String.format(context.getString(R.string.wd_cancel_device_opera), context.getString(R.string.wd_restart_device))
    } else {
      findViewById<TextView>(R.id.hintText).text = context.getString(R.string.wd_reset_device_hint_text)
      findViewById<TextView>(R.id.sureBtn).text = String.format(context.getString(R.string.wd_confirm_device_opera), context.getString(R.string.wd_reset_device))
      findViewById<TextView>(R.id.cancelBtn).text = String.format(context.getString(R.string.wd_cancel_device_opera), context.getString(R.string.wd_reset_device))
    }
  }

  /**
   * Created on the first restart request and reused afterwards, so its progress text and callbacks
   * are fixed at that first use.
   */
  private var restartDeviceListener: ProgressSubscriber<Any>? = null
  private fun restartDevices(param: ControlDevice) {
    if (restartDeviceListener == null) {
      restartDeviceListener = object : ProgressSubscriber<Any>(context, context.getString(R.string.restarting_device_hint_text)) {
        override fun onSubscriberNext(retData: Any?) {
          this@ControlDeviceDialog.recordDebugLog("ControlDevice", "device restart success")
          ToastUtil.show(context, R.string.restart_success_text)
          // The time is saved before controlDeviceListener runs, so the listener can already read
          // it; the two currentTimeMillis calls may differ by a few milliseconds.
          SharedPreferencesUtil.saveData(context, deviceInfoResult.did + RESTART, System.currentTimeMillis())
          controlDeviceListener?.invoke(RESTART, System.currentTimeMillis())
          BehaviorAnalysisUtils.commitDropDownSetting(context, deviceInfoResult.did, "restartDevice", "restart")
          this@ControlDeviceDialog.dismiss()
        }

        // On failure the dialog stays open, so the user can try again.
        override fun onSubscriberError(errorCode: Int, msg: String) {
          this@ControlDeviceDialog.recordErrorLog("ControlDevice", "device restart fail")
          LogUtil.e("modifyDeviceName", "onSubscriberError")
          ToastUtil.show(context, R.string.restart_fail_text)
        }
      }
    }

    // The context must resolve to a BaseActivity, otherwise the cast throws ClassCastException.
    HttpRequest.getInstance(context).controlDevices(param, ContextUtil.context2Activity(context) as BaseActivity, restartDeviceListener)
  }

  /**
   * Mirrors the restart path for reset, with its own lazily created subscriber and "reset" key
   * suffix.
   */
  private var resetDeviceListener: ProgressSubscriber<Any>? = null
  private fun resetDevices(param: ControlDevice) {
    if (resetDeviceListener == null) {
      resetDeviceListener = object : ProgressSubscriber<Any>(context, context.getString(R.string.reseting_device_hint_text)) {
        override fun onSubscriberNext(retData: Any?) {
          this@ControlDeviceDialog.recordDebugLog("ControlDevice", "device reset success")
          ToastUtil.show(context, R.string.reset_success_text)
          SharedPreferencesUtil.saveData(context, deviceInfoResult.did + RESET, System.currentTimeMillis())
          controlDeviceListener?.invoke(RESET, System.currentTimeMillis())
          BehaviorAnalysisUtils.commitDropDownSetting(context, deviceInfoResult.did, "ResetDevice", "reset")
          this@ControlDeviceDialog.dismiss()
        }

        override fun onSubscriberError(errorCode: Int, msg: String) {
          this@ControlDeviceDialog.recordErrorLog("ControlDevice", "device reset fail")
          LogUtil.e("modifyDeviceName", "onSubscriberError")
          ToastUtil.show(context, R.string.reset_fail_text)
        }
      }
    }

    HttpRequest.getInstance(context).controlDevices(param, ContextUtil.context2Activity(context) as BaseActivity, resetDeviceListener)
  }
}
