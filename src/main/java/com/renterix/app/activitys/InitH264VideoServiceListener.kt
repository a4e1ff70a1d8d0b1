/*
 * Passes KitKatH264Decoder events to KitKatPhoneViewActivity. View changes are wrapped in
 * runOnUiThread, while clarity changes and the isFirstIDR flag are applied on the thread that
 * calls the listener.
 */
package com.renterix.app.activitys

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.util.KitKatH264Decoder
import com.renterix.app.util.LogUtil
import com.renterix.app.util.UnitUtil
import com.renterix.app.view.OperateBallView

class InitH264VideoServiceListener(private val activity: KitKatPhoneViewActivity) :
    KitKatH264Decoder.OnVideoDecoderListener {

    override fun onSpeed(secondFlow: Long) {
        // Logs the per-second byte count formatted by UnitUtil.Byte2XS, then passes the raw value
        // to the dotView speed display.
        LogUtil.e("countReceiveFrame", "AverageCountSize=${UnitUtil.Byte2XS(secondFlow)}")

        activity.runOnUiThread {
            activity.findViewById<OperateBallView>(R.id.dotView).setSpeedView(secondFlow)
        }
    }

    override fun onChangeClarity(type: Int) {
        activity.settingClarity(type)
    }

    /**
     * Shows the loading panel, its progress bar and the waiting hint until onFirstIDR hides the
     * panel again.
     */
    override fun onWaitFirstIDR() {
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.loadView).visibility = View.VISIBLE
            activity.findViewById<ProgressBar>(R.id.loadBar).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.textHint)
                .text = activity.getString(R.string.waiting_cloud_phone_hint_text)
        }
    }

    /**
     * isFirstIDR is set at once, so it can be true before the posted hide has run on the UI
     * thread.
     */
    override fun onFirstIDR() {
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.loadView).visibility = View.GONE
        }

        activity.isFirstIDR = true
    }

    /**
     * The rotation value goes unchanged to changeScreen on the UI thread.
     */
    override fun onDirectionChangeListener(rotation: Int) {
        activity.runOnUiThread {
            activity.changeScreen(rotation)
        }
    }
}
