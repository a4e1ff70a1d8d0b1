/*
 * Carries H264Decoder events to PhoneViewActivity. Speed updates, the waiting hint, hiding the
 * loading view and rotation changes are each wrapped in a small Runnable and posted with
 * runOnUiThread. Clarity changes and the first-IDR flag are applied on the calling thread instead.
 */
package com.renterix.app.activitys

import com.renterix.app.util.H264Decoder
import com.renterix.app.util.LogUtil
import com.renterix.app.util.UnitUtil

class H264VideoDecoderListener constructor(val activity: PhoneViewActivity): H264Decoder.OnVideoDecoderListener {
    override fun onSpeed(secondFlow: Long) {
        LogUtil.e("countReceiveFrame", "AverageCountSize=${UnitUtil.Byte2XS(secondFlow)}")
        // secondFlow is a byte count; it is logged in readable units and then posted to the speed
        // indicator.
        activity.runOnUiThread(SpeedUpdateRunnable(this, secondFlow))
    }

    override fun onChangeClarity(type: Int) {
        // Not posted to the UI thread, unlike the view updates in this class.
        activity.settingClarity(type)
    }

    override fun onWaitFirstIDR() {
        activity.runOnUiThread(ShowWaitingHintRunnable(this))
    }

    override fun onFirstIDR() {
        activity.runOnUiThread(HideLoadViewRunnable(this))
        // Set after the hide is only posted, so the flag can read true while the loading view is
        // still visible.
        activity.isFirstIDR = true
    }

    override fun onDirectionChangeListener(rotation: Int) {
        // 屏幕方向改变，调整窗口方向
        activity.runOnUiThread(ChangeScreenRunnable(this, rotation))
    }
}
