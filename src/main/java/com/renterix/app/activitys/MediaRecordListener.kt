/*
 * Carries MediaRecordUtils screen-recording events to PhoneViewActivity, posting each view change
 * to the UI thread with runOnUiThread.
 */
package com.renterix.app.activitys

import com.renterix.app.util.MediaRecordUtils

class MediaRecordListener constructor(val activity: PhoneViewActivity): MediaRecordUtils.OnRecordScreenListener {
    override fun onStart(delayTime: Int) {
        activity.runOnUiThread(ShowRecordStartRunnable(this, delayTime))
    }

    override fun onComplete(what: Int) {
        // stopMediaRecord runs on the calling thread before StopRecordRunnable clears the record
        // view and opens the upload dialog.
        activity.stopMediaRecord()
        activity.runOnUiThread(StopRecordRunnable(this))
    }

    override fun onError() {
        activity.runOnUiThread(ShowRecordErrorRunnable(this))
    }
}
