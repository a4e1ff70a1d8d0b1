/*
 * Shows a renewal prompt for an expired device. showExpireDialog stores the device and then shows
 * the dialog. The first show runs onCreate, which builds a share link from the stored user id.
 * Renewal opens the purchase screen with the device's ids and name, then dismisses. Share opens a
 * ShareDialog, created once and reused, with that link.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil

class DeviceExpireDialog(context: Context) : Dialog(context) {

  private var deviceInfoResult: DeviceInfoResult? = null
  private var shareDialog: ShareDialog? = null

  /**
   * Both lateinit fields are set in initView, so reading them before the first show throws.
   */
  private lateinit var useId: String
  private lateinit var shareUrl: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(R.layout.dialog_device_expire)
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
      // Width is 77% of the real screen width; for example, 1080 px gives 831.6, which is
      // truncated to 831.
      window.attributes.width = (point.x * 0.77F).toInt()
      window.attributes.dimAmount = 0.5F
    }
    // Outside taps are ignored, but the back button still cancels.
    setCanceledOnTouchOutside(false)
    setCancelable(true)
  }

  private fun initView() {
    // Falls back to an empty id when none is stored; the cast expects the stored value to be a
    // String.
    useId = SharedPreferencesUtil.getData(context, "user_id", "") as String
    shareUrl = "http://app.example:8000/upload/html/shareRegisteHtml.html?authId=" + useId +
            "&activityId=" + "25ee8650cbc2491c8b9e3cee4cfba640"
  }

  private fun initEvent() {
    findViewById<ImageView>(R.id.close_btn).setOnClickListener {
      dismiss()
    }
    findViewById<TextView>(R.id.immediateRenewal).setOnClickListener {
      // With no device set, nothing is launched, but the dialog still dismisses.
      deviceInfoResult?.let { it1 -> BuyPackageActivity.starter(context, it1.deviceId, it1.did, it1.deviceName) }
      dismiss()
    }
    findViewById<TextView>(R.id.shareBtn).setOnClickListener {
      showShareDialog()
    }
  }

  /**
   * The device must be set before show() so the renewal button has data; each call replaces the
   * previous device.
   */
  fun showExpireDialog(deviceInfoResult: DeviceInfoResult) {
    this.deviceInfoResult = deviceInfoResult
    show()
  }

  private fun showShareDialog() {
    // One ShareDialog is kept and reused across taps.
    if (shareDialog == null) {
      shareDialog = ShareDialog(context)
    }
    LogUtil.e("DeviceExpireDialog", "eventData?.shareUrl!=null--->attrShareUrl=$shareUrl")
    shareDialog?.showShareUrl(shareUrl)
  }

}
