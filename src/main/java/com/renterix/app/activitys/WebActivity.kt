/*
 * Shows a title bar over an X5 WebView. In initView it reads the title and address that starter
 * put into the intent, shows the title and loads the address, skipping either extra if it is
 * missing.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.renterix.app.R
import com.tencent.smtt.sdk.WebView

/**
 * 内置网页：标题栏 + X5 WebView。starter 传入的地址和标题在 initView 中显示，子类可自行调用 loadUrl。
 */
open class WebActivity : BaseUIActivity() {

    override fun initView() {
        super.initView()
        intent.getStringExtra(WEB_TITLE)?.let {
            findViewById<TextView>(com.jallero.cloudphone.R.id.titleText)?.text = it
        }
        intent.getStringExtra(WEB_URL)?.let {
            loadUrl(it)
        }
    }

    fun loadUrl(url: String?) {
        // A null url loads nothing.
        url?.let { findViewById<WebView>(R.id.webview).loadUrl(it) }
    }

    override fun getContentViewId(): Int = R.layout.activity_content_web

    override fun getTitleId(): Int = R.string.app_name

    companion object {
        /**
         * Shared by starter and initView, so a caller that builds its own Intent for this screen
         * must use these keys.
         */
        const val WEB_URL = "webUrl"
        const val WEB_TITLE = "webTitle"

        fun starter(url: String, title: String, ctx: Context) {
            val intent = Intent(ctx, WebActivity::class.java)
            intent.putExtra(WEB_URL, url)
            intent.putExtra(WEB_TITLE, title)
            ctx.startActivity(intent)
        }
    }
}
