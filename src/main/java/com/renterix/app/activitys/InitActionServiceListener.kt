/*
 * Logs ActionService connection progress under the initActionService tag. The completion status is
 * not inspected, and nothing else reacts to either event.
 */
package com.renterix.app.activitys

import com.renterix.app.https.service.ActionService
import com.renterix.app.util.LogUtil

class InitActionServiceListener: ActionService.OnConnectListener() {

    override fun onConnecting() {
        LogUtil.e("initActionService", "onConnecting")
    }

    override fun onConnectComplete(status: Boolean) {
        LogUtil.e("initActionService", "onConnectComplete")
    }
}
