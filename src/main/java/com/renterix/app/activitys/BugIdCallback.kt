/*
 * Stores the received bug id on the activity, then posts ShowRecordDialogRunnable built with this
 * callback to the UI thread.
 */
package com.renterix.app.activitys

class BugIdCallback constructor(val activity: PhoneViewActivity): (Int, String) -> Unit {
    override fun invoke(status: Int, bugId: String) {
        activity.bugId = bugId
        activity.runOnUiThread(ShowRecordDialogRunnable(this))
    }
}
