/*
 * Shows the loading overlay while the decoder waits for its first IDR frame; HideLoadViewRunnable
 * hides the overlay again when that frame arrives.
 */
package com.renterix.app.activitys

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.renterix.app.R

class ShowWaitingHintRunnable constructor(private val listener: H264VideoDecoderListener): Runnable {
    override fun run() {
        val layout = listener.activity.findViewById<LinearLayout>(R.id.loadView)
        layout.visibility = View.VISIBLE

        val bar = listener.activity.findViewById<ProgressBar>(R.id.loadBar)
        // The progress bar is made visible on its own, since it may have been hidden apart from
        // its parent overlay.
        bar.visibility = View.VISIBLE

        val view = listener.activity.findViewById<TextView>(R.id.textHint)
        // The hint text is set on every call, replacing whatever message the overlay showed
        // before.
        view.text = listener.activity.getString(R.string.waiting_cloud_phone_hint_text)
    }
}
