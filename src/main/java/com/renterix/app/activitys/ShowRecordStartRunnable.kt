/*
 * Starts the recordScreen view with the recorder's delay and shows a hint toast;
 * MediaRecordListener posts it to the UI thread.
 */
package com.renterix.app.activitys

import com.renterix.app.R
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.ScreenRecordView

class ShowRecordStartRunnable constructor(private val listener: MediaRecordListener, private val delayTime: Int): Runnable {
    override fun run() {
        val recordScreen = listener.activity.findViewById<ScreenRecordView>(R.id.recordScreen)
        // delayTime comes unchanged from MediaRecordUtils through onStart.
        recordScreen.startRecordScreen(delayTime)
        val hintText = listener.activity.getString(R.string.record_screen_hint_text)
        ToastUtil.show(listener.activity, hintText)
    }
}
