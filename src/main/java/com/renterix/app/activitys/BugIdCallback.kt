package com.renterix.app.activitys

internal class BugIdCallback(private val activity: KitKatPhoneViewActivity) : (Int, String) -> Unit {
    override fun invoke(type: Int, bugId: String) {
        // Stored before the dialog is queued; RecordScreenListener later reads it for the upload.
        // type is ignored.
        activity.bugId = bugId

        activity.runOnUiThread {
            activity.showRecordDialog()
        }
    }
}
