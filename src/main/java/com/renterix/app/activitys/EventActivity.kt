/*
 * Hosts an event web page in a WebView and links it to native login, sharing and dialogs. initView
 * reads the Message extra, sets the title, builds the page URL (adding user and event ids when
 * logged in) and registers JavaScriptToAndroid under the name phone. initEvent adds the share icon
 * and a login redirect on touch. When the page calls showShare, the name of a JS callback is
 * stored in callbackJsMethod; once ShareDialog reports a share, that callback runs through
 * androidToJavaScript. A showCompleteDialog call from the page opens an EventCompleteDialog that
 * is created once and reused.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.JavascriptInterface
import android.widget.TextView

import com.renterix.app.R
import com.renterix.app.dialog.EventCompleteDialog
import com.renterix.app.dialog.ShareDialog
import com.renterix.app.model.Message
import com.renterix.app.statistic.serverStatistic
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.tencent.smtt.sdk.WebView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EventActivity : WebActivity() {

    companion object {
        const val TAG = "EventActivity"
        /**
         * Extra key for the Message; starter writes the same literal "data".
         */
        const val Data = "data"
        const val jsInterface = "phone"

        fun starter(message: Message, ctx: Context) {
            val intent = Intent(ctx, EventActivity::class.java)
            intent.putExtra("data", message)
            ctx.startActivity(intent)
        }
    }

    private var eventData: Message? = null
    private var callbackJsMethod: String? = null//分享成功或失败 js 回调方法
    private var eventCompleteDialog: EventCompleteDialog? = null
    private var url: String? = null //活动页面地址，也用于分享
    /**
     * Read from the user_id preference in initView, with an empty string as the default, before
     * initUrl or showShareDialog use it.
     */
    private lateinit var useId: String
    private var jsJob: Job? = null //延迟执行 js 回调的协程

    private var shareDialog:ShareDialog? = null

    override fun initView() {
        super.initView()
        var webView = findViewById<WebView>(R.id.webview)
        // Passing true clears disk files as well as memory, so each visit loads the page fresh.
        webView.clearCache(true)
        useId = SharedPreferencesUtil.getData(this, "user_id", "") as String
        try {
            // A missing extra leaves eventData null, so no title or URL is set; an extra of
            // another type throws ClassCastException, which is caught and printed.
            intent.getSerializableExtra(Data)?.let {
                eventData = it as Message
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        eventData?.let {
            findViewById<TextView>(R.id.titleText).text = it.title
        }

        eventData?.let {
            initUrl(it.url)
        }

        serverStatistic(this, "APP_VIEW", eventData?.id)

        (findViewById<WebView>(R.id.webview)).addJavascriptInterface(JavaScriptToAndroid(), jsInterface)
    }

    override fun initEvent() {
        super.initEvent()
        setRightImg(R.drawable.me_icon_share) {
            showShareDialog()
        }

        (findViewById<WebView>(R.id.webview)).setOnTouchListener { v, event ->
            if (!checkLogin()) { //如果没有登录则跳转至登录页面
                LoginActivity.starter(this)
            }
            false
        }
    }

    /**
     * 显示活动弹窗
     */
    private fun showEventComplete(
        className: String,
        title: String,
        details: String?,
        buttonText: String
    ) {
        runOnUiThread {
            if (eventCompleteDialog == null) {
                eventCompleteDialog = EventCompleteDialog(this)
            }
            eventCompleteDialog?.showDialog(className, title, details, buttonText)
        }
    }

    /**
     * 显示分享弹窗
     */
    fun showShareDialog() {
        //如果没有登录则跳转至登录页面
        if (!checkLogin()) {
            LoginActivity.starter(this)
            return
        }

        if (shareDialog == null) {
            shareDialog = ShareDialog(this)
            // WECHAT_SHARE runs the JS callback after 2000 ms; every other share type runs it at
            // once.
            shareDialog?.setOnShareListener { shareType ->
                if (shareType == "WECHAT_SHARE") {
                    executeJSMethod(2000L)
                } else {
                    executeJSMethod()
                }
            }
        }
        LogUtil.e("EventActivity","eventData?.shareUrl?=${eventData?.shareUrl}--->url=${url}")

        // For example, shareUrl S, useId 42 and event id 7 give S?authId=42&activityId=7; a null
        // or empty shareUrl falls back to the page url built in initUrl.
        if (eventData?.shareUrl != null && eventData?.shareUrl!!.isNotEmpty()) {//如果shareUrl不为空显示shareUrl,否则显示url
            val attrShareUrl =
                eventData?.shareUrl + "?authId=$useId&activityId=${eventData?.id}"// shareUrl后面加用户ID和活动ID
            LogUtil.e("EventActivity","eventData?.shareUrl!=null--->attrShareUrl=$attrShareUrl")
            shareDialog?.showShareUrl(attrShareUrl, eventData?.id)
        } else {
            LogUtil.e("EventActivity","eventData?.shareUrl==null--->url=$url")
            shareDialog?.showShareUrl(url,eventData?.id)
        }
    }

    /**
     * Stores the raw URL, then appends the user and event ids only when a JWT is present. For
     * example, url U with useId 42 and id 7 gives U?authId=42&activityId=7. A null URL with no
     * login loads nothing.
     */
    private fun initUrl(url: String?) {
        this.url = url
        if (checkLogin()) {
            eventData?.let {
                this.url = url + "?authId=$useId&activityId=${it.id}"
            }
        }
        this.url?.let {
            loadUrl(it)
            LogUtil.e("EventActivity", "loadUrl--->url=${this.url}")
        }
    }

    /**
     * 检测是否登录
     */
    private fun checkLogin(): Boolean {
        // Login means a non-empty jwt_key value; the empty default counts as logged out.
        val jwt = SharedPreferencesUtil.getData(this, "jwt_key", "") as String
        LogUtil.d("checkLogin", "${jwt.isNotEmpty()}------------->")
        return jwt.isNotEmpty()
    }

    private fun executeJSMethod(delayTime: Long = 0L) {
        LogUtil.e("executeJSMethod","no enter")
        // Does nothing until the page has passed a callback name through showShare.
        callbackJsMethod?.also { js ->
            LogUtil.e("executeJSMethod","entering")
            if (delayTime == 0L) {
                androidToJavaScript(js)
                LogUtil.e("executeJSMethod","delayTime==0L")
            } else {
                // The delayed call runs in GlobalScope off the UI thread. androidToJavaScript
                // posts back to the UI thread, and onDestroy cancels the job if it is still
                // pending.
                jsJob = GlobalScope.launch {
                    delay(delayTime)
                    LogUtil.e("executeJSMethod","delayTime==$delayTime")
                    val thread = Thread.currentThread()
                    LogUtil.e("executeJSMethod","GlobalScope=${thread.name}")
                    androidToJavaScript(js)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the result to ShareDialog so the QQ share can complete before the base class
        // handles it.
        shareDialog?.onActivityResultForQQShare(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        jsJob?.cancel()
    }

    /**
     * Android 调用 JavaScript 的方法
     */
    fun androidToJavaScript(jsMethod: String) {
        runOnUiThread {
            try {
                LogUtil.e("androidToJavaScript", "jsMethod=$jsMethod")
                // Below API 18 the script runs by loading a javascript: URL; newer versions use
                // evaluateJavascript and log the value it returns.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    (findViewById<WebView>(R.id.webview)).loadUrl("javascript:$jsMethod")
                } else {
                    (findViewById<WebView>(R.id.webview))
                        .evaluateJavascript("javascript:$jsMethod") { value ->
                            LogUtil.e("AndroidToJavaScript", "value=$value")
                        }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Exposed to page scripts under the name phone. Its methods are called from script, so UI work
     * inside them goes through runOnUiThread.
     */
    inner class JavaScriptToAndroid {

        /**
         * 显示活动完成弹窗
         *
         * @param title     标题
         * @param details   活动详情。
         * @param buttonText  按钮文字。
         */
        @JavascriptInterface
        fun showCompleteDialog(
            className: String,
            title: String,
            details: String?,
            buttonText: String
        ) {
            LogUtil.e(
                "showCompleteDialog",
                "className=$className-->title=$title-->details=$details-->buttonText=$buttonText"
            )
            showEventComplete(className, title, details, buttonText)
        }

        /**
         * html 页面点击 分享按钮
         *
         * @param jsMethod html 页面回调分享点击结果给的js名字
         */
        @JavascriptInterface
        fun showShare(jsMethod: String) {
            runOnUiThread {
                // The callback name is stored before the dialog opens, so a share finished from
                // this dialog calls back into the page.
                callbackJsMethod = jsMethod
                showShareDialog()
            }
        }
    }
}
