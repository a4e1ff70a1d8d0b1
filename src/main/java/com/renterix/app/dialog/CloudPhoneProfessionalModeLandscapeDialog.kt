/*
 * Shows a centered XPopup panel for a cloud phone session where the user picks a picture quality,
 * toggles the navigation bar, leaves the session or switches professional mode, and where ping,
 * frame rate and speed figures pushed in from outside are displayed. XPopup inflates the layout
 * from getImplLayoutId and then calls initPopupContent, which binds the views, restores the
 * quality saved in MMKV and highlights it. Clicks go through onClick, which updates local state
 * and forwards each choice to CloudPhoneProfessionalModeDialogListener. Every dismissal is
 * reported to that listener through its onDismiss.
 */
package com.renterix.app.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.renterix.app.R
import com.renterix.app.databinding.DialogProfessionalModeBottomLandscapeBinding
import com.renterix.app.mvp.phoneview.PhoneViewConfig
import com.renterix.app.util.MMKVUtils

/**
 * navBarIsVisible only seeds the nav bar toggle when content is initialized; after that the state
 * changes only through the user's taps.
 */
class CloudPhoneProfessionalModeLandscapeDialog(
    context: Context,
    private val dialogListener: CloudPhoneProfessionalModeDialogListener,
    private val navBarIsVisible: Boolean = false
) : CenterPopupView(context),
    View.OnClickListener {

    /**
     * Bound in initPopupContent; reading it before then throws, which is why updateFps checks
     * isInitialized.
     */
    private lateinit var binding: DialogProfessionalModeBottomLandscapeBinding

    /**
     * Holds the value last sent to switchNavBar, starting from navBarIsVisible at init.
     */
    private var navBarOpen: Boolean = false
    /**
     * Selected quality flag, matched by bitwise AND against QUALITY_LIST entries; 0 matches
     * nothing until initPopupContent loads the stored value.
     */
    private var currentQuality: Int = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each quality branch first clears the old highlight (the default argument here is
            // true), then assigns the new flag and calls again with false, which highlights, saves
            // and notifies.
            R.id.quality_hd -> {
                checkPictureQualityStatus()
                currentQuality = PhoneViewConfig.Picture_QUALITY_HD
                checkPictureQualityStatus(false)
            }
            R.id.quality_fhd -> {
                checkPictureQualityStatus()
                currentQuality = PhoneViewConfig.Picture_QUALITY_FHD
                checkPictureQualityStatus(false)
            }
            R.id.quality_sd -> {
                checkPictureQualityStatus()
                currentQuality = PhoneViewConfig.Picture_QUALITY_SD
                checkPictureQualityStatus(false)
            }
            R.id.quality_auto -> {
                checkPictureQualityStatus()
                currentQuality = PhoneViewConfig.Picture_QUALITY_AUTO
                checkPictureQualityStatus(false)
            }
            R.id.button_out_cloud_phone -> {
                dismiss()
                dialogListener.exitCloudPhone()
            }
            R.id.button_switch_nav_bar -> {
                // The icon and the listener both receive the flipped value, so a second tap
                // restores the previous state.
                navBarOpen = !navBarOpen
                if (navBarOpen) {
                    binding.buttonSwitchNavBar.setImageResource(R.drawable.svg_cloud_phone_nav_bar_open)
                } else {
                    binding.buttonSwitchNavBar.setImageResource(R.drawable.svg_cloud_phone_nav_bar_close)
                }
                dialogListener.switchNavBar(navBarOpen)
            }
            R.id.switch_professional_mode -> {
                dialogListener.switchProfessionalMode()
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * 检测图质状态
     */
    private fun checkPictureQualityStatus(isRemoveStatus: Boolean = true) {
        // Acts on every QUALITY_LIST entry whose bits overlap currentQuality: with true it resets
        // those views to the default shape, with false it sets the selected shape, stores
        // currentQuality under PICTURE_QUALITY_ID and calls qualitySwitch once per matching entry.
        val list = PhoneViewConfig.QUALITY_LIST
        for (i in list) {
            // With the flag values noted below, HD (2) AND SD (1) gives 0 and is skipped, while HD
            // AND HD gives 2 and passes.
            if (((currentQuality.and(i.toInt())) != 0)) { //计算是否有该参数
                if (isRemoveStatus) {
                    setPictureQualityViewBg(
                        i.toInt(),
                        R.drawable.shape_professional_mode_default
                    )
                } else {
                    setPictureQualityViewBg(
                        i.toInt(),
                        R.drawable.shape_professional_mode_select
                    )
                    // CloudPhoneQualitySwitchDialog reads the same key string, so a choice saved
                    // here is also what that picker opens with.
                    MMKVUtils.defaultHolder()
                        .encode(PICTURE_QUALITY_ID, currentQuality)
                    dialogListener.qualitySwitch(currentQuality)
                }
            }
        }
    }

    /**
     * 对应清晰度改变view背景
     */
    private fun setPictureQualityViewBg(status: Int, resId: Int) {
        // Quality flags: 1 = SD, 2 = HD, 4 = FHD, 8 = auto
        when (status) {
            // A status matching none of the four constants changes no view.
            PhoneViewConfig.Picture_QUALITY_SD -> {
                binding.qualitySd.setBackgroundResource(resId)
            }
            PhoneViewConfig.Picture_QUALITY_HD -> {
                binding.qualityHd.setBackgroundResource(resId)
            }
            PhoneViewConfig.Picture_QUALITY_FHD -> {
                binding.qualityFhd.setBackgroundResource(resId)
            }
            PhoneViewConfig.Picture_QUALITY_AUTO -> {
                binding.qualityAuto.setBackgroundResource(resId)
            }
            else -> {}
        }
    }

    fun updateFps(avgPing: Long, fps: Int, byte2FitMemorySize: String) {
        // Lets callers push stats before XPopup has run initPopupContent; those early updates are
        // dropped, not queued.
        if (::binding.isInitialized) {
            binding.textProfessionalWifi.text = "${avgPing}ms"
            binding.textProfessionalFps.text = "${fps}fps"
            binding.textProfessionalSpeed.text = byte2FitMemorySize
        }
    }

    companion object {

        // 画质参数
        const val PICTURE_QUALITY_ID = "quality_id"

        /**
         * Builds the popup without a shadow or blur behind it, with drag enabled and dismissal on
         * an outside touch, then shows it and returns it so callers can feed updateFps.
         */
        fun show(
            context: Context,
            dialogListener: CloudPhoneProfessionalModeDialogListener,
            navBarIsVisible: Boolean = false
        ): CloudPhoneProfessionalModeLandscapeDialog {
            val dialog = XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .hasShadowBg(false)
                .hasBlurBg(false)
                .enableDrag(true)
                .dismissOnTouchOutside(true)
                .asCustom(
                    CloudPhoneProfessionalModeLandscapeDialog(
                        context, dialogListener, navBarIsVisible
                    )
                )
            dialog.show()
            // asCustom returns the base popup type, so the cast recovers the dialog instance
            // passed in.
            return dialog as CloudPhoneProfessionalModeLandscapeDialog
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Forwards every dismissal to the listener, including outside touches and the two buttons
        // that call dismiss.
        dialogListener.onDismiss()
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Binds to contentView because XPopup has already inflated the layout from
        // getImplLayoutId.
        binding = DialogProfessionalModeBottomLandscapeBinding.bind(contentView)
        binding.qualityHd.setOnClickListener(this)
        binding.qualityFhd.setOnClickListener(this)
        binding.qualitySd.setOnClickListener(this)
        binding.qualityAuto.setOnClickListener(this)
        binding.buttonOutCloudPhone.setOnClickListener(this)
        binding.buttonSwitchNavBar.setOnClickListener(this)
        binding.switchProfessionalMode.setOnClickListener(this)
        // All four quality views are reset first, so only views matching the stored flag end up
        // selected.
        binding.qualityHd.setBackgroundResource(R.drawable.shape_professional_mode_default)
        binding.qualityFhd.setBackgroundResource(R.drawable.shape_professional_mode_default)
        binding.qualitySd.setBackgroundResource(R.drawable.shape_professional_mode_default)
        binding.qualityAuto.setBackgroundResource(R.drawable.shape_professional_mode_default)
        navBarOpen = navBarIsVisible
        binding.buttonSwitchNavBar.setImageResource(
            if (navBarIsVisible) R.drawable.svg_cloud_phone_nav_bar_open
            else R.drawable.svg_cloud_phone_nav_bar_close
        )
        // Falls back to auto when no quality has been saved yet.
        currentQuality = MMKVUtils.defaultHolder().decodeInt(
            PICTURE_QUALITY_ID, PhoneViewConfig.Picture_QUALITY_AUTO
        )
        // Passing false also saves the value and calls qualitySwitch, so the listener hears the
        // current quality each time the content is initialized.
        checkPictureQualityStatus(false)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_professional_mode_bottom_landscape
    }
}
