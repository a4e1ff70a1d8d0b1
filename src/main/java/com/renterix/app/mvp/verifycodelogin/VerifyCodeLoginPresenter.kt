/*
 * Runs the SMS login and verification-code requests for the view and turns each reply into a view
 * callback. Each method gets the model, subscribes to its Observable and adds the subscription to
 * a shared CompositeDisposable. A response with code 0 is success, any other code is passed on as
 * a failure, and an error becomes failure code -3. onBindView must run before a request for the
 * subscription to be tracked, and onDestroy clears every tracked one.
 */
package com.renterix.app.mvp.verifycodelogin

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LoginResult1
import com.renterix.app.model.VerificationCodeResult
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Description:  验证码登录 presenter
 *
 */
class VerifyCodeLoginPresenter : BasePresenter<VerifyCodeLoginView>(), VerifyCodeLoginMvp.Presenter {

    /**
     * Created in onBindView; while it is null, the safe call below skips tracking, so a
     * subscription made before binding is not cleared in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null // 请求管理器

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun login(phone: String, smsCode: String, httpRequest: HttpRequest) {
        val model = getModel(VerifyCodeLoginModel::class.java)
        val observable = model?.requestLogin(
            httpRequest,
            phone,
            smsCode
        )
        if (null != observable) {
            val consumerDisposable = observable.subscribe(object :
                Consumer<BaseDataCloudPhone<LoginResult1>> {
                override fun accept(response: BaseDataCloudPhone<LoginResult1>) {
                    if (response.code == 0) {
                        // On code 0 the phone, an empty password entry, the token and the user id
                        // are written to the default MMKV store before the view is told about the
                        // success.
                        MMKVUtils.defaultHolder().apply {
                            encode("user_account", phone)
                            encode("user_pwd", "")
                            encode("user_token", response.data?.token)
                            encode("user_id", response.data?.userId)
                        }

                        (getView() as VerifyCodeLoginMvp.View).loginSuccess(response.data!!)
                    } else {
                        (getView() as VerifyCodeLoginMvp.View).loginFailed(response.code)
                    }
                }
            }, object : Consumer<Throwable> {
                // RxJava routes two kinds of failure here, errors from the request and exceptions
                // thrown inside the success consumer above; both are reported with the fixed code
                // -3 instead of a server code.
                override fun accept(e: Throwable) {
                    (getView() as VerifyCodeLoginMvp.View).loginFailed(-3)
                }
            })
            if (consumerDisposable != null) {
                compositeDisposable?.add(consumerDisposable)
            }
        }
    }

    override fun sendVerificationCode(phone: String, httpRequest: HttpRequest) {
        val model = getModel(VerifyCodeLoginModel::class.java)
        val observable = model?.requestVerificationCode(httpRequest, phone)
        if (null != observable) {
            val consumerDisposable = observable.subscribe(object :
                Consumer<BaseDataCloudPhone<VerificationCodeResult>> {
                override fun accept(response: BaseDataCloudPhone<VerificationCodeResult>) {
                    // Same decision as in login, but nothing is stored, and only the response code
                    // chooses between the two view callbacks.
                    if (response.code == 0) {
                        (getView() as VerifyCodeLoginMvp.View).getVerificationCodeSuccess()
                    } else {
                        (getView() as VerifyCodeLoginMvp.View).getVerificationCodeFailed(response.code)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    (getView() as VerifyCodeLoginMvp.View).getVerificationCodeFailed(-3)
                }
            })
            if (consumerDisposable != null) {
                compositeDisposable?.add(consumerDisposable)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every tracked subscription, so no callback reaches the destroyed view,
        // and it leaves the container usable for later adds.
        compositeDisposable?.clear()
    }
}
