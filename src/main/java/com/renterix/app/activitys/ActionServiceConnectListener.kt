/*
 * Logs the two ActionService connection callbacks under the tag initActionService; neither
 * callback changes state, and the status flag passed to onConnectComplete is not logged.
 */
package com.renterix.app.activitys

import com.renterix.app.https.service.ActionService
import com.renterix.app.util.LogUtil

class ActionServiceConnectListener : ActionService.OnConnectListener() {
    override fun onConnecting() {
        LogUtil.e("initActionService", "onConnecting")
    }

    override fun onConnectComplete(status: Boolean) {
        LogUtil.e("initActionService", "onConnectComplete")
    }
}
