/*
 * Connects MediaRecordUtils recording events to KitKatPhoneViewActivity. onStart starts the
 * recordScreen view with the given time and shows a hint toast. onComplete stops the recorder,
 * then stops the view and opens the upload dialog with the activity's bugId. onError shows an
 * error toast and stops the view. All view work is posted through runOnUiThread.
 */
package com.renterix.app.activitys

import com.renterix.app.R
import com.renterix.app.util.MediaRecordUtils
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.ScreenRecordView

class RecordScreenListener(private val activity: KitKatPhoneViewActivity) :
    MediaRecordUtils.OnRecordScreenListener {

    override fun onStart(time: Int) {
        activity.runOnUiThread {
            activity.findViewById<ScreenRecordView>(R.id.recordScreen).startRecordScreen(time)
            ToastUtil.show(activity, activity.getString(R.string.record_screen_hint_text))
        }
    }

    override fun onComplete(what: Int) {
        // stopMediaRecord runs on the calling thread, before the UI updates are posted.
        activity.stopMediaRecord()

        activity.runOnUiThread {
            activity.findViewById<ScreenRecordView>(R.id.recordScreen).stopRecordScreen()
            // bugId is read when the posted block runs, not when onComplete is called.
            activity.showUploadRecordDialog(activity.bugId)
        }
    }

    /**
     * onError does not call stopMediaRecord and shows no upload dialog.
     */
    override fun onError() {
        activity.runOnUiThread {
            ToastUtil.show(activity, activity.getString(R.string.record_screen_error_text))
            activity.findViewById<ScreenRecordView>(R.id.recordScreen).stopRecordScreen()
        }
    }
}
