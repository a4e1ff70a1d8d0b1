/*
 * Sends a password change through the model and passes the reply to the view. A response code of 0
 * means success, while any other code or a stream error becomes a failure message. Subscriptions
 * are collected in a disposable container that is created when the view binds and cleared on
 * destroy.
 */
package com.renterix.app.mvp.resetpwd

import com.renterix.app.https.HttpRequest
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class ResetPwdPresenter : BasePresenter<ResetPwdView>(), ResetPwdMvp.Presenter {
    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    /**
     * If getModel returns null, nothing is sent and the view gets no callback. The server's msg is
     * put into a string template, so a null msg would show as the text null.
     */
    override fun changePassword(httpRequest: HttpRequest, phone: String, password: String, smsCode: String) {
        val model = getModel(ResetPwdModel::class.java)
        model?.let { model ->
            model.requestChangePassword(httpRequest, phone, password, smsCode)?.let { observable ->
                val disposable = observable.subscribe(
                        { baseDataCloudPhone ->
                            if (baseDataCloudPhone.code == 0) {
                                getMvpView().changePasswordSuccess()
                            } else {
                                getMvpView().changePasswordFailed("${baseDataCloudPhone.msg}")
                            }
                        },
                        { e ->
                            getMvpView().changePasswordFailed("网络异常")
                        }
                )
                // The subscription is tracked only so onDestroy can cancel a pending request. If
                // onBindView has not run, it stays untracked.
                disposable?.let { compositeDisposable?.add(it) }
            }
        }
    }

    private fun getMvpView() = getView() as ResetPwdMvp.View
}
