/*
 * Hides the loadView overlay that ShowWaitingHintRunnable shows; it touches views, so it must run
 * on the UI thread.
 */
package com.renterix.app.activitys

import android.view.View
import android.widget.LinearLayout

import com.renterix.app.R

class HideLoadViewRunnable constructor(private val listener: H264VideoDecoderListener): Runnable {
    override fun run() {
        val layout = listener.activity.findViewById<LinearLayout>(R.id.loadView)
        layout.visibility = View.GONE
    }
}
