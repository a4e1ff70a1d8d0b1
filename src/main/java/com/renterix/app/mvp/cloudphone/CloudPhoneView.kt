/*
 * Binds one cloud phone's details to the fragment's views and turns button taps into presenter
 * requests, acting as the view half of an MVP pair. The fragment supplies the view binding and the
 * starting device. setDevicesInfo replaces the held device and redraws the name, code,
 * remaining-time text and screenshot; it runs on init and after each successful refresh. Reboot,
 * reset, device-change and the screen preview are gated by a validity check against the device's
 * expiry timestamp. The presenter answers through the success and failed callbacks, which show
 * toasts, update views and sometimes chain a further request, such as a reboot after a device
 * change or a refresh after a code is redeemed.
 */
package com.renterix.app.mvp.cloudphone

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.renterix.app.GlideApp
import com.renterix.app.R
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.activitys.PhoneViewActivity1
import com.renterix.app.databinding.FragmentActiveBinding
import com.renterix.app.dialog.ModifyDeviceNameDialog
import com.renterix.app.fragment.CloudPhoneFragment
import com.renterix.app.glide.transformat.RotateTransformation
import com.renterix.app.glide.transformat.RoundedCornersTransformation
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.UserDevices
import com.renterix.app.util.Px2Dpi
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.showToast
import com.timmy.mvp.BaseView

/**
 * Holds the fragment for its context, loading overlay and dialogs; view access goes through the
 * nullable binding, so those updates do nothing when it is null.
 */
class CloudPhoneView(private var cloudPhoneFragment: CloudPhoneFragment)
    : BaseView<CloudPhoneView>(cloudPhoneFragment),
    CloudPhoneMvp.View, View.OnClickListener {

    /**
     * Read once when this view is built, so it keeps the binding the fragment had at that moment.
     */
    private val binding : FragmentActiveBinding? = cloudPhoneFragment.binding
    /**
     * Starts as the fragment's device and is replaced by setDevicesInfo on each successful
     * refresh; presenter calls read devId from whichever device is current.
     */
    private var device: UserDevices = cloudPhoneFragment.device
    /**
     * Created lazily by changeDeviceName and reused until a rename succeeds.
     */
    private var modifyDeviceNameDialog: ModifyDeviceNameDialog? = null
    /**
     * Seven hours in milliseconds (1000 × 60 × 60 × 7 = 25,200,000), added to the expiry time to
     * get the release moment shown once the device has expired.
     */
    private val expireTime = 1000 * 60 * 60 * 7L
    companion object {
        /**
         * Pattern for parsing validIndate: date and time with a zone offset such as +08:00; XXX
         * also accepts Z for UTC.
         */
        const val yyyy_MM_dd_HH_mm_ss_XXX = "yyyy-MM-dd'T'HH:mm:ssXXX"
    }


    /**
     * Fills the views from the starting device before wiring listeners; the screen preview gets
     * its own lambda so it opens the viewer only while the device is still valid.
     */
    fun initView() {
        setDevicesInfo(device)
        binding?.run {
            copyBtn?.setOnClickListener(this@CloudPhoneView)
            refreshBtn?.setOnClickListener(this@CloudPhoneView)
            editNameBtn?.setOnClickListener(this@CloudPhoneView)
            restartDeviceBtn?.setOnClickListener(this@CloudPhoneView)
            resetDeviceBtn?.setOnClickListener(this@CloudPhoneView)
            optionBox1?.setOnClickListener(this@CloudPhoneView)
            renewBtn?.setOnClickListener(this@CloudPhoneView)

            phoneScreenBox?.setOnClickListener {
                if (checkDeviceExpired()) {
                    PhoneViewActivity1.starter(cloudPhoneFragment.requireContext(), device)
                } else {
                    ToastUtil.show("当前机器已过期，无法使用")
                }
            }
        }
    }

    /**
     * Colour follows the held device's validity while the text follows the passed time; both agree
     * because setDevicesInfo stores the device before calling here.
     */
    private fun setTimeTextStyle(time: Long) {
        if (checkDeviceExpired()) {
            binding?.timeText?.setTextColor(ContextCompat.getColor(cloudPhoneFragment.requireContext(), R.color.white))
        } else {
            binding?.timeText?.setTextColor(ContextCompat.getColor(cloudPhoneFragment.requireContext(), R.color.how_code_text_color))
        }
        // 未到期，显示剩余时间
        if (time >= System.currentTimeMillis()) {
            // Precision 3 keeps at most the three largest units, e.g. 1 day, 2 hours, 3 minutes
            // and 4 seconds shows only the day, hour and minute parts.
            val timeSpan = TimeUtils.getFitTimeSpanByNow(time, 3)
            binding?.timeText?.text = String.format(getString(R.string.wd_remaining_time_text), timeSpan)
        } else {
            // 已到期，显示距离释放的时间
            val timeSpan = TimeUtils.getFitTimeSpanByNow(time + expireTime, 3)
            binding?.timeText?.text = "已到期," + timeSpan + "后将被释放"
        }
    }

    // 返回 true 表示设备仍在有效期内
    private fun checkDeviceExpired(): Boolean {
        // Parses validIndate on every call, so it reflects the current device and clock; an expiry
        // exactly equal to now counts as invalid.
        return TimeUtils.string2Millis(device.validIndate, yyyy_MM_dd_HH_mm_ss_XXX) - System.currentTimeMillis() > 0
    }

    private fun getMvpPresenter(): CloudPhoneMvp.Presenter {
        // Looks up the registered CloudPhonePresenter and casts it to the MVP interface whose
        // results the callbacks below handle.
        return getPresenter(CloudPhonePresenter::class.java) as CloudPhoneMvp.Presenter
    }

    private fun getHttpRequest(): HttpRequest {
        // Fetched anew for each request with the fragment's context; requireContext throws if the
        // fragment is not attached.
        return HttpRequest.getInstance(
            cloudPhoneFragment.requireContext(),
            UriConstants.HOST_BUKAYUN
        )
    }

    /**
     * Dispatches on view id; a null view or an unlisted id falls through with no action.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            com.jallero.cloudphone.R.id.copyBtn -> {
                // Runs only while the fragment has a context; any failure while copying is caught
                // and reported with a failure toast.
                cloudPhoneFragment.context?.run {
                    val context = this
                    try {
                        val myClipboard = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        myClipboard.setPrimaryClip(ClipData.newPlainText("UserDID", device.devId))
                        context.showToast(this.getString(R.string.wd_did_copy_success_text))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        context.showToast(this.getString(R.string.wd_did_copy_fail_text))
                    }
                }
            }
            R.id.refreshBtn -> {
                // Not gated by validity, so an expired device can still be refreshed.
                getMvpPresenter().getDevicesInfoById(getHttpRequest(), device.devId)
            }
            R.id.editNameBtn -> {
                changeDeviceName()
            }
            R.id.restartDeviceBtn -> {
                if (checkDeviceExpired()) {
                    getMvpPresenter().rebootDevice(getHttpRequest(), device.devId)
                } else {
                    ToastUtil.show("当前机器已过期，无法重启")
                }
            }
            R.id.resetDeviceBtn -> {
                if (checkDeviceExpired()) {
                    getMvpPresenter().resetDevice(getHttpRequest(), device.devId)
                } else {
                    ToastUtil.show("当前机器已过期，无法重置")
                }
            }

            R.id.optionBox1 -> {
                if (checkDeviceExpired()) {
                    // The loading overlay shown here is dismissed in both change-config callbacks.
                    cloudPhoneFragment.showLoading(true, "获取改机文件")
                    getMvpPresenter().getChangeDeviceConfigList(device)
                } else {
                    ToastUtil.show("当前机器已过期，无法改机")
                }
            }
            R.id.renewBtn -> {
                // Not gated by validity, unlike the device actions above.
                BuyPackageActivity.starter(cloudPhoneFragment.requireContext(), device)
            }
        }
    }

    private fun changeDeviceName() {
        cloudPhoneFragment.context?.run {
            // The dialog keeps the device held when it was created, while its listener reads this
            // class's device field at the moment a name is submitted.
            if (modifyDeviceNameDialog == null) {
                modifyDeviceNameDialog = ModifyDeviceNameDialog(this, device)
                modifyDeviceNameDialog?.setModifyNameListener { changeName ->
                    getMvpPresenter().changeModifyDevName(getHttpRequest(), device.devId, changeName)
                }
            }
            modifyDeviceNameDialog?.show()
        }
    }

    /**
     * Updates both the label and the held device so later redraws keep the new name, then drops
     * the dialog so the next edit builds a fresh one.
     */
    override fun changeModifyDevNameSuccess(newDeviceName: String) {
        binding?.deviceName?.text = newDeviceName
        device.deviceName = newDeviceName
        modifyDeviceNameDialog?.dismiss()
        modifyDeviceNameDialog = null
    }

    /**
     * The rename dialog stays open here.
     */
    override fun changeModifyDevNameFailed(errorMessage: String) {
        ToastUtil.show(errorMessage)
    }

    override fun rebootDevicesSuccess() {
        ToastUtil.show("设备正在重启，请耐心等候")
    }

    override fun rebootDevicesFailed(errorMessage: String) {
        ToastUtil.show(errorMessage)
    }

    override fun resetDevicesSuccess() {
        ToastUtil.show("设备重置成功")
    }

    override fun resetDevicesFailed(errorMessage: String) {
        ToastUtil.show(errorMessage)
    }

    override fun refreshDevicesSuccess(userDevices: UserDevices) {
        LogUtils.i("userDevices: $userDevices")
        ToastUtil.show("刷新成功")
        setDevicesInfo(userDevices)
    }

    override fun refreshDevicesFailed(errorMessage: String) {
        ToastUtil.show(errorMessage)
        // Swaps the screenshot for the placeholder with a hint, while the labels keep the older
        // device data.
        displayDeviceState(R.drawable.placeholder_weishaxin, "获取设备截图失败!")
    }

    fun initEvent() {

    }

    /**
     * Dismisses the loading overlay and chains a reboot of the same device.
     */
    override fun getChangeDeviceConfigListSuccess() {
        cloudPhoneFragment.dismissLoading()
        cloudPhoneFragment.showToast("改机成功，机器稍后自动重启")
        getMvpPresenter().rebootDevice(getHttpRequest(), device.devId)
    }

    override fun getChangeDeviceConfigListFailed(errorMessage: String) {
        cloudPhoneFragment.dismissLoading()
        ToastUtil.show(errorMessage)
    }

    /**
     * Closes the loading overlay and code dialog, then requests fresh device info so the new
     * expiry is shown.
     */
    override fun convertCDKeySuccess() {
        ToastUtil.show("续时成功，刷新设备信息")
        cloudPhoneFragment.dismissLoading()
        cloudPhoneFragment.dismissInputActiveCodeDialog()
        getMvpPresenter().getDevicesInfoById(getHttpRequest(), device.devId)
    }

    override fun convertCDKeyFailed(errorMessage: String) {
        cloudPhoneFragment.dismissInputActiveCodeDialog()
        cloudPhoneFragment.dismissLoading()
        ToastUtil.show(errorMessage)
    }

    /**
     * Storing the device first matters: setTimeTextStyle and later taps read the field, not the
     * argument. The displayed name falls back to devId when empty.
     */
    private fun setDevicesInfo(userDevices: UserDevices) {
        device = userDevices
        setTimeTextStyle(TimeUtils.string2Millis(userDevices.validIndate, yyyy_MM_dd_HH_mm_ss_XXX))
        if (device.deviceName.isNotEmpty()) {
            binding?.deviceName?.text = device.deviceName
        } else {
            binding?.deviceName?.text = device.devId
        }
        binding?.cloudCode?.text = String.format(getString(R.string.wd_cloud_code), device.devId)
        if (userDevices.imageUrl.isNotEmpty()) {
            // A non-null phoneScreenBox also proves binding is non-null, which the !! calls below
            // rely on.
            if (binding?.phoneScreenBox != null) {
                val imgBox = binding!!.screenImg
                // Stretches the image to fill the box, undoing the wrap-content sizing that
                // displayDeviceState sets for placeholders.
                imgBox.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                imgBox.scaleType = ImageView.ScaleType.FIT_XY

                // Corner radius is 10 dp converted to pixels for this display; the rotation is
                // zero degrees.
                GlideApp.with(cloudPhoneFragment)
                    .load(userDevices.imageUrl)
                    .transforms(
                        RoundedCornersTransformation(Px2Dpi.convertDpToPixel(imgBox.context, 10f).toInt(), 0),
                        RotateTransformation(0f))
                    .into(imgBox)
                binding!!.deviceStateHint.visibility = View.GONE
            }
        } else {
            // An empty imageUrl shows the placeholder with a hint.
            displayDeviceState(R.drawable.placeholder_weishaxin, "图片解码失败!")
        }
    }

    /**
     * Returns early when binding or screenImg is null; a null hint hides the hint view so stale
     * text is not left visible.
     */
    private fun displayDeviceState(res: Int, stateHintText: String? = null) {
        val screenImg = binding?.screenImg ?: return
        screenImg.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        screenImg.setImageResource(res)
        screenImg.scaleType = ImageView.ScaleType.CENTER
        if (stateHintText != null) {
            binding!!.deviceStateHint.visibility = View.VISIBLE
            binding!!.deviceStateHint.text = stateHintText
        } else {
            binding!!.deviceStateHint.visibility = View.GONE
        }

    }

    fun userRedemptionCode(redemptionCode: String) {
        // Sends the code with the current device, so it applies to whichever device was last
        // loaded.
        getMvpPresenter().requestRedemptionCode(redemptionCode, device)
    }
}
