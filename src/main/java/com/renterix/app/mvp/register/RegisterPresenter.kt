/*
 * Presenter for registration: it gets a RegisterModel, subscribes to its Observables and maps each
 * response to a View callback. A response code of 0 means success; any other code forwards the
 * server msg, and a stream error reports a network failure. Each subscription goes into a
 * CompositeDisposable created in onBindView and cleared in onDestroy, so binding must happen
 * before requests are tracked.
 */
package com.renterix.app.mvp.register

import com.renterix.app.https.HttpRequest
import com.renterix.app.util.LogUtil
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class RegisterPresenter : BasePresenter<com.renterix.app.mvp.register.RegisterView>(),
    RegisterMVP.Presenter {
    /**
     * Stays null until onBindView. Adds made before that are skipped, so those subscriptions are
     * not disposed in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onSendVerificationCode(httpRequest: HttpRequest,phone: String) {
        val model = getModel(RegisterModel::class.java)
        model?.let { m->
            m.requestVerificationCode(httpRequest,phone)?.run {
                // Example: code 0 calls getVerificationCodeSuccess; code 1 with msg "x" reports
                // "验证码获取失败: x".
                val disposable = subscribe({ verificationCodeResult ->
                    if (verificationCodeResult.code == 0) {
                        (getView() as RegisterView).getVerificationCodeSuccess()
                    } else {
                        (getView() as RegisterView).getVerificationCodeFailed("验证码获取失败: " + verificationCodeResult.msg)
                    }
                }) {
                    (getView() as RegisterView).getVerificationCodeFailed("网络异常")
                }
                disposable?.apply {
                    compositeDisposable?.add(this)
                }
            }
        }
    }

    override fun register(httpRequest: HttpRequest,phone: String, password: String, smsCode: String) {
        val model = getModel(RegisterModel::class.java)
        model?.let { m ->
            m.requestRegister(httpRequest,phone,password,smsCode)?.run {
                val disposable = subscribe({ result ->
                    if (result.code != 0) {
                        (getView() as RegisterView).registerFailed(result.msg)
                    } else {
                        (getView() as RegisterView).registerSuccess()
                    }
                }) { throwable ->
                    throwable.printStackTrace()
                    LogUtil.i("throwable: " + throwable.message)
                    (getView() as RegisterView).registerFailed("网络异常")
                }
                disposable?.apply {
                    compositeDisposable?.add(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending requests so their callbacks do not reach a destroyed view, and
        // keeps the composite reusable.
        compositeDisposable?.clear()
    }
}
