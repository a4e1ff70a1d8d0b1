/*
 * Shows a small XPopup picker with four picture quality options and reports the chosen one through
 * DialogListener. The layout is chosen by screen orientation; initPopupContent then finds the four
 * option views, restores the quality stored in MMKV and highlights it. A tap clears the old
 * highlight, records the new flag, saves it and notifies the listener, then closes the picker.
 */
package com.renterix.app.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.renterix.app.R
import com.renterix.app.mvp.phoneview.PhoneViewConfig
import com.renterix.app.util.MMKVUtils

class CloudPhoneQualitySwitchDialog(
    context: Context,
    private val dialogListener: DialogListener
) : CenterPopupView(context), View.OnClickListener {

    /**
     * The four option views are assigned in initPopupContent, so setPictureQualityViewBg must not
     * run before it.
     */
    private lateinit var qualityHd: View
    private lateinit var qualityFhd: View
    private lateinit var qualitySd: View
    private lateinit var qualityAuto: View
    /**
     * Holds one quality flag, matched against QUALITY_LIST by bitwise AND.
     */
    private var currentQuality = 0

    override fun getImplLayoutId(): Int {
        // Both layouts must contain views with the four quality ids, since initPopupContent looks
        // them up the same way for either orientation.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            R.layout.dialog_quality_switch_portrait
        } else {
            R.layout.dialog_quality_switch_landscape
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        qualityHd = findViewById(R.id.quality_hd)
        qualityFhd = findViewById(R.id.quality_fhd)
        qualitySd = findViewById(R.id.quality_sd)
        qualityAuto = findViewById(R.id.quality_auto)
        qualityHd.setOnClickListener(this)
        qualityFhd.setOnClickListener(this)
        qualitySd.setOnClickListener(this)
        qualityAuto.setOnClickListener(this)
        qualitySd.setBackgroundResource(R.drawable.shape_professional_mode_default)
        qualityHd.setBackgroundResource(R.drawable.shape_professional_mode_default)
        qualityFhd.setBackgroundResource(R.drawable.shape_professional_mode_default)
        qualityAuto.setBackgroundResource(R.drawable.shape_professional_mode_default)
        // Uses the same key string as the landscape dialog's PICTURE_QUALITY_ID, so both dialogs
        // share one stored choice; auto is the fallback.
        currentQuality = MMKVUtils.defaultHolder().decodeInt("quality_id", PhoneViewConfig.Picture_QUALITY_AUTO)
        // Here the default false selects, saves and notifies, so opening the picker already sends
        // qualitySwitch with the stored value.
        checkPictureQualityStatus(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.quality_hd -> {
                // Unlike the landscape dialog, the default argument here means select, so clearing
                // needs an explicit true before the new flag is assigned.
                checkPictureQualityStatus(true)
                currentQuality = PhoneViewConfig.Picture_QUALITY_HD
                checkPictureQualityStatus()
            }

            R.id.quality_fhd -> {
                checkPictureQualityStatus(true)
                currentQuality = PhoneViewConfig.Picture_QUALITY_FHD
                checkPictureQualityStatus()
            }

            R.id.quality_sd -> {
                checkPictureQualityStatus(true)
                currentQuality = PhoneViewConfig.Picture_QUALITY_SD
                checkPictureQualityStatus()
            }

            R.id.quality_auto -> {
                checkPictureQualityStatus(true)
                currentQuality = PhoneViewConfig.Picture_QUALITY_AUTO
                checkPictureQualityStatus()
            }

        }
        // Runs after any click, even on an id not listed above, so every tap closes the picker.
        dismiss()
    }

    /**
     * 检测图质状态
     */
    private fun checkPictureQualityStatus(isRemoveStatus: Boolean = false) {
        // Each QUALITY_LIST entry sharing a bit with currentQuality is either reset or, when
        // selecting, highlighted, logged, saved and sent to the listener, once per such entry.
        val list = PhoneViewConfig.QUALITY_LIST
        for (i in list) {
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
                    LogUtils.i("currentQuality1: $currentQuality")
                    MMKVUtils.defaultHolder()
                        .encode("quality_id", currentQuality)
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
            // A flag matching none of these constants leaves every view untouched.
            PhoneViewConfig.Picture_QUALITY_SD -> {
                qualitySd.setBackgroundResource(resId)
            }

            PhoneViewConfig.Picture_QUALITY_HD -> {
                qualityHd.setBackgroundResource(resId)
            }

            PhoneViewConfig.Picture_QUALITY_FHD -> {
                qualityFhd.setBackgroundResource(resId)
            }

            PhoneViewConfig.Picture_QUALITY_AUTO -> {
                qualityAuto.setBackgroundResource(resId)
            }
        }
    }

    /**
     * Receives the newly selected flag after it has been written to MMKV.
     */
    interface DialogListener {
        fun qualitySwitch(currentQuality: Int)
    }

    companion object {

        fun show(
            context: Context,
            dialogListener: DialogListener
        ): CloudPhoneQualitySwitchDialog {
            // Unlike the landscape dialog, shadow, blur and outside-touch settings are left to the
            // builder's defaults, and the popup animation is turned off.
            val dialog = XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .enableDrag(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(CloudPhoneQualitySwitchDialog(context, dialogListener))
            dialog.show()
            // asCustom returns the base popup type, so the cast recovers the dialog created above.
            return dialog as CloudPhoneQualitySwitchDialog
        }
    }
}
