/*
 * When recording completes, resets the recordScreen view and then opens the upload dialog for the
 * activity's current bugId.
 */
package com.renterix.app.activitys

import com.renterix.app.R
import com.renterix.app.view.ScreenRecordView

class StopRecordRunnable constructor(private val listener: MediaRecordListener): Runnable {
    override fun run() {
        val recordScreen = listener.activity.findViewById<ScreenRecordView>(R.id.recordScreen)
        recordScreen.stopRecordScreen()

        // bugId is read when this runs on the UI thread, not when the recording completed.
        listener.activity.showUploadRecordDialog(listener.activity.bugId)
    }
}
