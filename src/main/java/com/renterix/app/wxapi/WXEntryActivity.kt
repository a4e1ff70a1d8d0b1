/*
 * Receives the result that WeChat's SDK returns after a login or share request, and turns an
 * approved login into an app session. onCreate and onNewIntent hand each incoming intent to
 * api.handleIntent, which calls back onResp. onResp uses the error code and response type to show
 * a toast and close, or, for an approved login, to send the auth code to the server through
 * getWeiXinToken. The subscriber kept in weixinTokenListener passes the server's LoginResult to
 * onLogin, which stores the jwt and user id, opens MainActivity and clears the activity stack.
 */
package com.renterix.app.wxapi

import android.content.Intent
import android.os.Bundle
import com.renterix.app.activitys.MainActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.ThreeLoginParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.LoginResult
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class WXEntryActivity : RxAppCompatActivity(), IWXAPIEventHandler {
    /**
     * Set only in onCreate, so onNewIntent relies on onCreate having run first.
     */
    private lateinit var api: IWXAPI
    val TAG = this::class.java.simpleName
    private val RETURN_MSG_TYPE_LOGIN = 1 // 返回的是登录
    private val RETURN_MSG_TYPE_SHARE = 2 // 返回的是分享文件
    private var weixinTokenListener: ProgressSubscriber<LoginResult>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        api.registerApp("YOUR_WECHAT_APP_ID")
        try {
            // handleIntent returns false when the intent is not an SDK callback; nothing else
            // would close the activity then, so it finishes here.
            if (!api.handleIntent(intent, this)) {
                LogUtil.d(TAG, "参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this callback rather than the
        // one that created the activity.
        setIntent(intent)
        api.handleIntent(intent, this)
        LogUtil.e(TAG, "onNewIntent")
    }

    override fun onReq(baseReq: BaseReq?) {
        LogUtil.e(TAG, "onReq")
    }

    override fun onResp(resp: BaseResp?) {
        // A null resp gives a null type and a null errCode, which matches no branch of the when,
        // so nothing is shown and the activity stays open.
        val type = resp?.type
        LogUtil.e(TAG, "baseResp?.errCode=" + resp?.errCode + "--->type=" + type)
        val result: String
        when (resp?.errCode) {
            -4 // BaseResp.ErrCode.ERR_AUTH_DENIED
            -> {
                // The toast text depends on whether the denied request was a login or a share; any
                // other type falls to the else branch.
                result = if (type == RETURN_MSG_TYPE_LOGIN) {
                    "拒绝了微信登录"
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    "拒绝了微信分享"
                } else {
                    ""
                }
                ToastUtil.show(this, result)
                finish()
            }
            -2 // BaseResp.ErrCode.ERR_USER_CANCEL
            -> {
                result = if (type == RETURN_MSG_TYPE_LOGIN) {
                    "取消了微信登录"
                } else if (type == RETURN_MSG_TYPE_SHARE) {
                    "取消了微信分享"
                } else {
                    ""
                }
                ToastUtil.show(this, result)
                finish()
            }

            0 // BaseResp.ErrCode.ERR_OK
            -> if (type == RETURN_MSG_TYPE_LOGIN) {
                // The cast is reached only when type equals the login constant, so only login
                // responses are read as SendAuth.Resp.
                val code = (resp as SendAuth.Resp).code
                LogUtil.i(TAG, "code:------>received")
                //就在这个地方，用网络库什么的或者自己的方法，传递code值进行请求；
                val param = ThreeLoginParam()
                param.code = code
                LogUtil.i(TAG, "param:------>$param")
                getWeiXinToken(param)
            } else if (type == RETURN_MSG_TYPE_SHARE) {
                finish()
            }
        }
    }

    private fun getWeiXinToken(param: ThreeLoginParam) {
        // The subscriber is built on the first call and the same instance is passed to every later
        // weixinLogin request.
        if (weixinTokenListener == null) {
            weixinTokenListener = object : ProgressSubscriber<LoginResult>(this, "微信登录中...") {
                override fun onSubscriberNext(retData: LoginResult?) {
                    onLogin(retData)
                }

                // On a failed request the activity is finished and the server message is toasted
                // with the activity as context.
                override fun onSubscriberError(errorCode: Int, msg: String) {
                    finish()
                    ToastUtil.show(this@WXEntryActivity, msg)
                }
            }
        }
        HttpRequest.getInstance(this).weixinLogin(param, this, weixinTokenListener)
    }

    /**
     * A null result only shows a failure toast and leaves the activity open; a non-null one saves
     * the session under "jwt_key" and "user_id" before navigating away.
     */
    fun onLogin(data: LoginResult?) {
        data?.let {
            LogUtil.d("LoginActivity", "logined")
            SharedPreferencesUtil.saveData(this, "jwt_key", it.jwt)
            SharedPreferencesUtil.saveData(this, "user_id", it.userid)
            MainActivity.starter(this)
            finish()
            ActivityStackManager.INSTANCE.finishAllActivity()
        } ?: kotlin.run {
            ToastUtil.show(this, "登录失败！")
        }

    }
}
