/*
 * Runs showRecordDialog on the activity held by a BugIdCallback.
 */
package com.renterix.app.activitys

class ShowRecordDialogRunnable constructor(private val callback: BugIdCallback): Runnable {
    override fun run() {
        callback.activity.showRecordDialog()
    }
}
