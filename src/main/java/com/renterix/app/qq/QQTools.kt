/*
 * Drives QQ sign-in and sharing through the Tencent SDK for one Context. login opens the QQ
 * authorization screen, and the host activity must forward its results to onActivityResult, which
 * hands them to loginListener. On success, loginListener stores the openid and token on mTencent
 * and sends them to the app server through qqLogin. onLogin then saves the returned jwt and user
 * id and opens MainActivity. The share methods fill a Bundle for shareToQQ or shareToQzone, and
 * their results come back through onActivityResultForQQShare.
 */
package com.renterix.app.qq

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.renterix.app.activitys.MainActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.ThreeLoginParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.LoginResult
import com.renterix.app.model.QQLoginResult
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.trello.rxlifecycle2.LifecycleProvider

class QQTools private constructor(ctx: Context) {
  var ctx: Context = ctx
  private var mTencent: Tencent = Tencent.createInstance(QQConstants.APP_ID, ctx)
  /**
   * Default link target for the share overloads that take no url.
   */
  private val shareUrl = "http://www.sharehost.example/"
  private val shareIcon = "https://www.sharehost.example/images/logo.png"
  val TAG = "QQTools"

  companion object {
    /**
     * Builds a new QQTools on every call, so each caller gets its own loginListener and server
     * subscriber.
     */
    fun getInstance(ctx: Context): QQTools {
      return QQTools(ctx)
    }
  }

  /**
   * Any exception from parsing the response or sending the server request is caught here, logged,
   * and ends the login with an error toast.
   */
  private val loginListener = object : IUiListener {
    override fun onComplete(response: Any?) {
      try {
        LogUtil.e(TAG, "onComplete")
        // The string form of the SDK response is parsed as JSON into QQLoginResult.
        val result = Gson().fromJson(response.toString(), QQLoginResult::class.java)

        // Stores the openid, token and expiry on mTencent, which login and logout read back
        // through their session checks.
        initOpenIdAndToken(result)

        val param = ThreeLoginParam()
        param.token = result.access_token
        param.openid = result.openid
        qqLogin(param)
      } catch (e: Exception) {
        LogUtil.e(TAG, "onComplete error: " + e)
        ToastUtil.show(ctx, "QQ登录错误")
      }

    }

    override fun onCancel() {
      ToastUtil.show(ctx, "QQ登录已取消")
    }

    override fun onError(error: UiError?) {
      ToastUtil.show(ctx, "QQ登录错误")
    }

  }

  fun login() {
    LogUtil.e(TAG, "checkSessionValid=" + mTencent.checkSessionValid(mTencent.appId))
    LogUtil.e(TAG, "isReady=" + mTencent.isReady + "-----isSessionValid=" + mTencent.isSessionValid)
    // When a session is already valid, nothing starts and no listener callback fires.
    if (!mTencent.isSessionValid) {
      // Opens the QQ screen from the Activity behind ctx. Its result reaches loginListener only if
      // the host forwards it to onActivityResult.
      mTencent.login(ContextUtil.context2Activity(ctx), "all", loginListener)
    }
  }

  fun logout() {
    LogUtil.e(TAG, "checkSessionValid=" + mTencent.checkSessionValid(mTencent.appId))
    // Logs out only when the SDK reports a valid session for this app id.
    if (mTencent.checkSessionValid(mTencent.appId)) {
      mTencent.logout(ctx)
    }
  }

  /**
   * Shares the default link to a QQ chat. The caller must pass the same listener to
   * onActivityResultForQQShare to receive the outcome.
   */
  fun shareFriends(listener: IUiListener) {
    val bundle = Bundle()
    bundle.putInt("req_type", 1)
    bundle.putString("title", "你的好友送你一台云手机，免费领取时长。")
    bundle.putString("summary", "免费领取一台24小时在线，自带ROOT，支持XPOSED的云手机，画面高清流畅，稳定挂机，无限双开。赶紧点击链接领取吧。")
    bundle.putString("targetUrl", shareUrl)
    bundle.putString("imageUrl", shareIcon);
    bundle.putString("appName", "云游空间");
    mTencent.shareToQQ(ContextUtil.context2Activity(ctx), bundle, listener);
  }

  /**
   * Same as shareFriends(listener), but with url in place of shareUrl.
   */
  fun shareFriends(url: String, listener: IUiListener) {
    val bundle = Bundle()
    bundle.putInt("req_type", 1)
    bundle.putString("title", "你的好友送你一台云手机，免费领取时长。")
    bundle.putString("summary", "免费领取一台24小时在线，自带ROOT，支持XPOSED的云手机，画面高清流畅，稳定挂机，无限双开。赶紧点击链接领取吧。")
    bundle.putString("targetUrl", url)
    bundle.putString("imageUrl", shareIcon);
    bundle.putString("appName", "云游空间");
    mTencent.shareToQQ(ContextUtil.context2Activity(ctx), bundle, listener);
  }

  /**
   * Qzone takes its image as a list of URLs, unlike the single imageUrl string used for chat
   * shares.
   */
  fun shareQQZone(listener: IUiListener) {
    val bundle = Bundle()
    bundle.putInt("req_type", 1)
    bundle.putString("title", "你的好友送你一台云手机，免费领取时长。")
    bundle.putString("summary", "免费领取一台24小时在线，自带ROOT，支持XPOSED的云手机，画面高清流畅，稳定挂机，无限双开。赶紧点击链接领取吧。")
    bundle.putString("targetUrl", shareUrl)
    val list = ArrayList<String>()
    list.add(shareIcon)
    bundle.putStringArrayList("imageUrl", list)
    mTencent.shareToQzone(ContextUtil.context2Activity(ctx), bundle, listener);
  }

  /**
   * Same as shareQQZone(listener), but with url as the target link.
   */
  fun shareQQZone(url: String, listener: IUiListener) {
    val bundle = Bundle()
    bundle.putInt("req_type", 1)
    bundle.putString("title", "你的好友送你一台云手机，免费领取时长。")
    bundle.putString("summary", "免费领取一台24小时在线，自带ROOT，支持XPOSED的云手机，画面高清流畅，稳定挂机，无限双开。赶紧点击链接领取吧。")
    bundle.putString("targetUrl", url)
    val list = ArrayList<String>()
    list.add(shareIcon)
    bundle.putStringArrayList("imageUrl", list)
    mTencent.shareToQzone(ContextUtil.context2Activity(ctx), bundle, listener);
  }

  fun onActivityResultForQQShare(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener) {
    LogUtil.e(TAG, "onActivityResult")
    // request codes of the QQ share and Qzone share screens
    if (requestCode == 10103 || requestCode == 10104) {
      LogUtil.e(TAG, "requestCode")
      com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    LogUtil.e(TAG, "onActivityResult")
    // request code of the QQ login screen
    if (requestCode == 11101) {
      com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
    }
  }

  private fun initOpenIdAndToken(result: QQLoginResult?) {
    mTencent.setOpenId(result?.openid)
    mTencent.setAccessToken(result?.access_token, result?.expires_in)
  }

  /**
   * Created on the first server login and reused by every later qqLogin on this instance.
   */
  private var qqLoginListener: ProgressSubscriber<LoginResult>? = null

  private fun qqLogin(param: ThreeLoginParam) {
    if (null == qqLoginListener) {
      qqLoginListener = object : ProgressSubscriber<LoginResult>(ctx, "QQ登录中...") {
        override fun onSubscriberNext(retData: LoginResult?) {
          onLogin(retData)
        }

        // A server failure shows the server's message, and onLogin is not reached.
        override fun onSubscriberError(errorCode: Int, msg: String) {
          ToastUtil.show(ctx, msg)
        }
      }
    }

    // ctx must implement LifecycleProvider. Otherwise the cast throws, and onComplete catches it
    // and shows its error toast.
    HttpRequest.getInstance(ctx).qqLogin(
        param, ctx as LifecycleProvider<*>, qqLoginListener)
  }

  fun onLogin(data: LoginResult?) {
    // A null result from the server counts as a failed login.
    if (null == data) {
      ToastUtil.show(ctx, "登录失败！")
      return
    }
    LogUtil.d(TAG, "logined")
    // The jwt and user id are saved under these keys before MainActivity starts and the activity
    // stack is cleared.
    SharedPreferencesUtil.saveData(ctx, "jwt_key", data.jwt)
    SharedPreferencesUtil.saveData(ctx, "user_id", data.userid)
    MainActivity.starter(ctx)
    ActivityStackManager.INSTANCE.finishAllActivity()
  }
}
