/*
 * Runs a login request through LoginModel and handles the result on the main thread. On success it
 * saves the credentials, token and user id to MMKV and tells the view; otherwise it passes a
 * failure message to the view.
 */
package com.renterix.app.mvp.login

import com.renterix.app.https.HttpRequest
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class LoginPresenter : BasePresenter<LoginView>(), LoginMVP.Presenter {
    /**
     * Created in onBindView and cleared in onDestroy, so a request still pending when the
     * presenter is destroyed is disposed and its callbacks never reach the view.
     */
    private var compositeDisposable: CompositeDisposable? = null
    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    override fun login(httpRequest: HttpRequest, userName: String, password: String) {
        getModel(LoginModel::class.java)?.let {
            it.requestLogin(httpRequest, userName, password)?.subscribe({ result ->
                if (result.code != -1) {
                    val mmKV = MMKVUtils.defaultHolder()
                    mmKV.encode("user_account", userName)
                    mmKV.encode("user_pwd", password)
                    mmKV.encode("user_token", result.data?.token)
                    mmKV.encode("user_id", result.data?.userId)
                    (getView() as LoginView).loginSuccess()
                } else {
                    (getView() as LoginView).loginFailed("用户或密码错误")
                }
            }, { error ->
                error.printStackTrace()
                (getView() as LoginView).loginFailed("当前网络异常")
            })?.let {
                compositeDisposable?.add(it)
            }
        }
    }

}
