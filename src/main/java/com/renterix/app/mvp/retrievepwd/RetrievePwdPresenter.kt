/*
 * Runs both retrieve-password steps by subscribing to the model's requests and reporting the
 * outcome to the view. Code 0 counts as success. Any other code becomes a failure message that
 * puts a fixed label before the server's msg, and a stream error becomes a fixed network message.
 * Subscriptions go into a container that is created in onBindView and cleared in onDestroy, so
 * replies arriving after destroy are dropped.
 */
package com.renterix.app.mvp.retrievepwd

import com.renterix.app.https.HttpRequest
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class RetrievePwdPresenter : BasePresenter<RetrievePwdView>(), RetrievePwdMvp.Presenter {
    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    /**
     * If getModel returns null, the call is ignored and the view gets no callback.
     */
    override fun onSendVerificationCode(httpRequest: HttpRequest, phone: String) {
        val model = getModel(RetrievePwdModel::class.java)
        model?.let { retrievePwdModel ->
            retrievePwdModel.requestVerificationCode(httpRequest, phone)?.let { observable ->
                val disposable = observable.subscribe(
                        { baseDataCloudPhone ->
                            if (baseDataCloudPhone.code == 0) {
                                (getView() as RetrievePwdMvp.View).getVerificationCodeSuccess()
                            } else {
                                (getView() as RetrievePwdMvp.View).getVerificationCodeFailed("验证码获取失败: ${baseDataCloudPhone.msg}")
                            }
                        },
                        { e -> (getView() as RetrievePwdMvp.View).getVerificationCodeFailed("网络异常") }
                )
                // The request is added here so onDestroy can dispose it. It stays untracked if
                // onBindView has not yet run.
                disposable?.let { compositeDisposable?.add(it) }
            }
        }
    }

    /**
     * Mirrors onSendVerificationCode, but sends the entered code along with the phone and reports
     * through the checkSmsCode callbacks.
     */
    override fun checkSmsCode(httpRequest: HttpRequest, phone: String, smsCode: String) {
        val model = getModel(RetrievePwdModel::class.java)
        model?.let { retrievePwdModel ->
            retrievePwdModel.requestCheckSmsCode(httpRequest, phone, smsCode)?.let { observable->
                val disposable = observable.subscribe(
                        {baseDataCloudPhone ->
                            if (baseDataCloudPhone.code == 0) {
                                (getView() as RetrievePwdMvp.View).checkSmsCodeSuccess()
                            } else {
                                (getView() as RetrievePwdMvp.View).checkSmsCodeFailed("验证码校验失败: ${baseDataCloudPhone.msg}")
                            }
                        },
                        { e ->
                            (getView() as RetrievePwdMvp.View).checkSmsCodeFailed("网络异常")
                        }
                )
                disposable?.let { compositeDisposable?.add(it) }
            }
        }
    }
}
