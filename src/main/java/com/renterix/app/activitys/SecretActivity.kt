/*
 * Shows a web page under a caller-chosen title: starter puts the URL and title into the Intent,
 * and initView, after the parent's setup, reads both back, sets the title text, clears the web
 * view's cache and loads the URL.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.jallero.cloudphone.R
import com.tencent.smtt.sdk.WebView

class SecretActivity : WebActivity() {
    override fun initView() {
        super.initView()
        // getStringExtra gives null when an extra is missing, so url and extraTitle may be null
        // here.
        val url = intent.getStringExtra(EXTRA_URL)
        val extraTitle = intent.getStringExtra(EXTRA_TITLE)
        val title = findViewById<TextView>(R.id.titleText)
        // The safe call skips setting the text when no titleText view is found.
        title?.text = extraTitle
        //清除缓存
        findViewById<WebView>(com.renterix.app.R.id.webview).clearCache(true)
        loadUrl(url)
    }

    companion object {
        const val TAG = "SecretActivity"
        const val EXTRA_URL = "extraUrl"
        const val EXTRA_TITLE = "extraTitle"

        //服务协议地址
        const val SERVICE_AGREEMENT_URL = "http://appvendor.example/serve.html"

        //隐私保护指引地址
        const val PRIVACY_PROTECTION_URL = "http://www.appvendor.example/secret.html"

        fun starter(ctx: Context, url: String, title: String) {
            val intent = Intent(ctx, SecretActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_TITLE, title)
            ctx.startActivity(intent)
        }
    }

}
