/*
 * Passes the decoder's per-second byte count to the floating dotView so it can show connection
 * speed.
 */
package com.renterix.app.activitys

import com.renterix.app.R
import com.renterix.app.view.OperateBallView

class SpeedUpdateRunnable constructor(private val listener: H264VideoDecoderListener, private val secondFlow: Long): Runnable {
    override fun run() {
        val dotView = listener.activity.findViewById<OperateBallView>(R.id.dotView)
        // secondFlow is the raw byte count; this call passes it on without conversion.
        dotView.setSpeedView(secondFlow)
    }
}
