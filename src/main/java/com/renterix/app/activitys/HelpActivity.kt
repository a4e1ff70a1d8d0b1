/*
 * Shows the help center screen, with a hint that names the app and three image buttons. Each
 * button opens a help page under UriConstants.HOST in WebActivity, with a matching title.
 * getContentViewId and getTitleId supply the layout and the title. initView and initEvent find
 * their views by id, so those ids must exist in activity_help.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.https.constants.UriConstants

class HelpActivity : BaseUIActivity() {

    override fun initView() {
        super.initView()

        // wd_no_use_app must contain a format placeholder, because String.format puts the app name
        // into it.
        findViewById<TextView>(R.id.noUseHint).text =
            getString(R.string.wd_no_use_app).format(getString(R.string.app_name))
    }

    override fun initEvent() {
        super.initEvent()

        findViewById<ImageView>(R.id.deviceApply).setOnClickListener {
            // The path is joined to HOST as it is, so HOST must not end with a slash or the URL
            // gets a double slash.
            val url = UriConstants.HOST + "/help/applyphone1.html"
            val webTitle = getString(R.string.wd_apply_guidelines)

            WebActivity.starter(url, webTitle, this)
        }

        findViewById<ImageView>(R.id.deviceUse).setOnClickListener {
            val url = UriConstants.HOST + "/help/operate1.html"
            val webTitle = getString(R.string.wd_use_guidance)

            WebActivity.starter(url, webTitle, this)
        }

        findViewById<ImageView>(R.id.deviceQuestion).setOnClickListener {
            val url = UriConstants.HOST + "/help/question.html"
            val webTitle = getString(R.string.wd_common_problem)

            WebActivity.starter(url, webTitle, this)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_help
    }

    override fun getTitleId(): Int {
        return R.string.help_center
    }

    // <<------ Kotlin Inner Tools Methods Region Start ------>>
    companion object {
        /**
         * Starts the screen with a plain intent and no extras. A non-activity context would need
         * FLAG_ACTIVITY_NEW_TASK to start it.
         */
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, HelpActivity::class.java))
        }
    }
    // <<------ Kotlin Inner Tools Methods Region End ------>>
}
