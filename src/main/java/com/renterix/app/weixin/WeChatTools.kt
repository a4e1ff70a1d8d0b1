/*
 * Wraps the WeChat SDK behind one shared instance for login, web-page sharing and payment. The
 * instance is created through getInstance, whose init registers the app id with the SDK. Each
 * action builds an SDK request and sends it through the same IWXAPI. login and pay first check
 * whether WeChat is installed and toast if it is not. Share requests carry a 150×150 PNG thumbnail
 * made from the app icon.
 */
package com.renterix.app.weixin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.renterix.app.R
import com.renterix.app.model.WeiXinOrderResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.modelmsg.SendMessageToWX
import com.tencent.mm.sdk.modelmsg.WXMediaMessage
import com.tencent.mm.sdk.modelmsg.WXWebpageObject
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

import java.io.ByteArrayOutputStream

/**
 * The constructor is private, so the instance comes from getInstance. The first caller's Context
 * is kept in ctx for as long as the instance lives.
 */
class WeChatTools private constructor(var ctx: Context) {
    private var api: IWXAPI? = null
    private val THUMB_SIZE = 150
    private val shareUrl = "http://www.share-site.example/"

    /**
     * The app id is registered once, when the singleton is built.
     */
    init {
        api = WXAPIFactory.createWXAPI(ctx, WeiXinConstants.APP_ID, true)
        api?.registerApp(WeiXinConstants.APP_ID)
    }

    private fun isInstalled() {
        if (!api!!.isWXAppInstalled) {
            ToastUtil.show(ctx, "未安装微信，请您先安装微信。")
        }
    }

    fun isInstalledWeChat(): Boolean {
        return api == null || api!!.isWXAppInstalled
    }

    /**
     * Asks for an auth code with the userinfo scope and a fixed state string.
     */
    fun login() {
        isInstalled()
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api?.sendReq(req)
    }

    /**
     * type is used as the SDK scene; the companion's FRIENDS and SPACE values are meant for it.
     * This overload shares shareUrl, and the one below takes a caller-given URL.
     */
    fun share(type: Int) {
        val webPage = WXWebpageObject()
        webPage.webpageUrl = shareUrl
        val msg = WXMediaMessage(
            webPage
        )

        msg.title = "你的好友送你一台云手机，免费领取时长。"
        msg.description = "免费领取一台24小时在线，自带ROOT，支持XPOSED的云手机，画面高清流畅，稳定挂机，无限双开。赶紧点击链接领取吧。"
        val bitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.share_app_icon)
        val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        // The full-size icon is freed once it has been scaled. The thumbnail is then freed inside
        // bmpToByteArray.
        bitmap.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = type
        api?.sendReq(req)
    }

    fun share(type: Int, url: String) {
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        LogUtil.e("WeiXinShare", "webPage.webpageUrl=" + webPage.webpageUrl)
        val msg = WXMediaMessage(
            webPage
        )

        msg.title = "你的好友送你一台云手机，免费领取时长。"
        msg.description = "免费领取一台24小时在线，自带ROOT，支持XPOSED的云手机，画面高清流畅，稳定挂机，无限双开。赶紧点击链接领取吧。"
        val bitmap = BitmapFactory.decodeResource(ctx.resources, R.drawable.share_app_icon)
        val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        bitmap.recycle()
        msg.thumbData = bmpToByteArray(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = type
        api?.sendReq(req)
    }

    private fun buildTransaction(type: String?): String {
        // A null type gives bare millis. Otherwise the type is prefixed, so "webpage" at 12345 ms
        // gives "webpage12345".
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * With needRecycle true, the bitmap can't be used after this call. The bytes are taken before
     * the stream is closed.
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    companion object {
        val FRIENDS = 0
        val SPACE = 1

        // 给外部访问本类的实例
        @Volatile
        var instance: WeChatTools? = null

        fun getInstance(ctx: Context): WeChatTools {
            if (instance == null) {
                synchronized(WeChatTools::class) {
                    if (instance == null) {
                        instance =
                            WeChatTools(ctx)
                    }
                }
            }
            return instance!!
        }

    }

    /**
     * Copies every signed field from the server's order result into a PayReq. It warns by toast
     * when any field is null.
     */
    fun pay(orderResult: WeiXinOrderResult) {
        isInstalled()
        val request = PayReq()
        request.appId = orderResult.appid
        request.partnerId = orderResult.partnerid
        request.prepayId = orderResult.prepayid
        request.nonceStr = orderResult.noncestr
        request.timeStamp = orderResult.timestamp
        request.packageValue = orderResult.packageValue
        request.sign = orderResult.sign
        if (
            request.appId == null ||
            request.partnerId == null ||
            request.prepayId == null ||
            request.nonceStr == null ||
            request.timeStamp == null ||
            request.packageValue == null ||
            request.sign == null
        ) {
            ToastUtil.show(ctx, "支付参数不完整")
        }
        if (api != null) {
            api?.sendReq(request)
        } else {
            ToastUtil.show(ctx, "api==null")
        }
    }
}
