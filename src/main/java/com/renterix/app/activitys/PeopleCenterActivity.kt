/*
 * Shows the user-center screen, whose only wired action is the logout control that overwrites the
 * stored "jwt_key" value with an empty string.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import com.renterix.app.R
import com.renterix.app.util.SharedPreferencesUtil
import kotlinx.android.synthetic.main.activity_people_center.*

/**
 * 用户中心
 */
class PeopleCenterActivity : BaseUIActivity() {
    override fun getTitleId(): Int = R.string.people_center_title

    override fun getContentViewId(): Int = R.layout.activity_people_center

    companion object {
        fun starter(ctx: Context) {
            val intent = Intent(ctx, PeopleCenterActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()

        // The tap does nothing else: the screen stays open and nothing navigates.
        exit_logon.setOnClickListener {
            SharedPreferencesUtil.saveData(this, "jwt_key", "")
        }
    }
}
