/*
 * On a recording error, shows an error toast and resets the recordScreen view; it must run on the
 * UI thread.
 */
package com.renterix.app.activitys

import com.renterix.app.R
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.ScreenRecordView

class ShowRecordErrorRunnable constructor(private val listener: MediaRecordListener): Runnable {
    override fun run() {
        ToastUtil.show(listener.activity, listener.activity.getString(R.string.record_screen_error_text))
        val recordScreen = listener.activity.findViewById<ScreenRecordView>(R.id.recordScreen)
        // Resets the record view so a new recording can start.
        recordScreen.stopRecordScreen()
    }
}
