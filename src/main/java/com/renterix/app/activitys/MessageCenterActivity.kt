/*
 * Shows the message center by placing a SystemMessageFragment into noticeBox in initView; layout
 * and title come from getContentViewId and getTitleId, and starter launches the screen.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent

import com.renterix.app.R
import com.renterix.app.fragment.SystemMessageFragment

class MessageCenterActivity : BaseUIActivity() {

    private var systemMessageFragment: SystemMessageFragment? = null

    override fun initView() {
        super.initView()
        systemMessageFragment = SystemMessageFragment()
        // It is the only fragment here, so it is marked visible at once.
        systemMessageFragment?.userVisibleHint = true
        systemMessageFragment?.let {
            supportFragmentManager
                    .beginTransaction()
                    .replace(com.renterix.app.R.id.noticeBox, it)
                    .commitAllowingStateLoss()
        }
    }

    override fun getContentViewId() = R.layout.activity_message_center

    override fun getTitleId() = R.string.message_center

    companion object {
        private const val TAG = "MessageCenterActivity"
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, MessageCenterActivity::class.java))
        }
    }
}
