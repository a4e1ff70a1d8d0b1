/*
 * Turns an RxJava Observer into three simpler callbacks: success data, a mapped error code with a
 * message, and completion. onError turns each kind of throwable into a code and a user-facing
 * message, and treats NullDataException as a success that carries no data. When an API error has
 * code 10074, it logs the user out, clears the saved token, closes all activities and opens the
 * login screen, unless the login screen is already on top.
 */
package com.renterix.app.https.subscriber

import android.app.Activity
import android.content.Context
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.https.exception.ApiException
import com.renterix.app.https.exception.NullDataException
import com.renterix.app.qq.QQTools
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

// Top-level, not in a companion: a companion would capture `this` in `object : HttpSimpleSubscriber<T>(this)`.
private const val TAG = "HttpSimpleSubscriber"

/**
 * The context is used for logout, preferences, starting the login screen and exception reports.
 */
abstract class HttpSimpleSubscriber<T>(private val context: Context) : Observer<T> {

    override fun onNext(t: T) {
        onSubscriberNext(t)
    }

    /**
     * Example: a SocketTimeoutException reaches onSubscriberError(-2, "网络连接超时(-2)").
     */
    override fun onError(t: Throwable) {
        LogUtil.e("onError", "msg=${t.message}")
        // onSubscriberError is not called in this case; the caller gets onSubscriberNext(null), as
        // for a request that returns no value.
        if (t is NullDataException) {
            onSubscriberNext(null)
            return
        }

        // These defaults stay in place for HTTP 401, and the message stays in place for
        // ApiException without a message and for unknown throwables.
        var errorCode = 401
        var msg = "请求失败，请稍后再试..."

        //API服务器内部错误并返回错误信息
        if (t is ApiException) {
            errorCode = t.errorCode
            msg = if (t.message == null) msg else t.message!!
            // JWT未授权
            if (t.errorCode == 10074) {
                try {
                    var lastActivityName: String? = null
                    val lastActivity: Activity? =
                        ActivityStackManager.INSTANCE.lastActivity
                    if (lastActivity != null) {
                        val lastActivityClass: Class<*> = lastActivity.javaClass
                        lastActivityName = lastActivityClass.simpleName
                    }
                    // When the activity stack is empty, the name is null and does not equal
                    // "LoginActivity", so logout still runs.
                    if (lastActivityName != "LoginActivity") {
                        QQTools.getInstance(context).logout()
                        ActivityStackManager.INSTANCE.finishAllActivity()
                        // Clears the token that VideoService.checkToken reads for its
                        // authorization message.
                        SharedPreferencesUtil.saveData(context, "jwt_key", "")
                        LoginActivity.starter(context)
                    }
                } catch (ex: Exception) {
                    // Any exception during logout is only printed, so onSubscriberError is still
                    // called afterwards.
                    ex.printStackTrace()
                }
            }
        } else if (t is UnknownHostException) {//连接服务器失败： code=-3
            errorCode = -3
            msg = "请检查网络($errorCode)"
        } else if (t is SocketTimeoutException) {//请求超时：code=-2
            errorCode = -2
            msg = "网络连接超时($errorCode)"
        } else if (t is ConnectException) {//服务器访问失败：code=-4:
            errorCode = -4
            msg = "服务器连接失败($errorCode)"
        } else if (t is HttpException) {//网络错误/http资源未找到
            // An HTTP 401 keeps the default code 401 and is not reported as an API exception.
            if (t.code() == 401) {
                msg = "登录授权失败"
            } else {
                // Example: HTTP 500 gives code 500 and "服务器内部错误(500)", and the exception is
                // reported.
                errorCode = t.code()
                msg = "服务器内部错误($errorCode)"
                //访问api时遇到异常
                ExceptionAnalysisUtils.commitAPIException(context, t)
            }
        } else {
            // Any other throwable gets code -1 with the generic message.
            errorCode = -1
        }

        //onError的原因
        LogUtil.e(TAG, "errorCode:$errorCode $t")
        onSubscriberError(errorCode, msg)
    }

    override fun onComplete() {
        onSubscriberComplete()
    }

    /**
     * The Disposable is not kept, so this subscriber cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * 当结果为成功返回时，返回数据至监听器
     * @param retData 返回数据 attr: 若为空，则为请求成功但是无返回值(如修改状态的操作)
     */
    abstract fun onSubscriberNext(retData: T?)

    /**
     * 当服务端处理失败时，处理错误信息
     * @param errorCode 错误代码
     * @param msg 错误信息
     */
    abstract fun onSubscriberError(errorCode: Int, msg: String)

    /**
     * 当服务端处理完成后的操作
     */
    open fun onSubscriberComplete() {}
}
