/*
 * Opens a screen whose content layout and title come from the two resource ids it hands to
 * BaseUIActivity; starter launches it with no extras.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import com.renterix.app.R

class SharedActivity: BaseUIActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_shared
    }

    override fun getTitleId(): Int {
        return R.string.shared_task
    }

    companion object{
        fun starter(ctx: Context) {
            val intent = Intent(ctx, SharedActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
