/*
 * Reads the stored token and feeds the profile view: checkLogin tests that the token is non-empty,
 * and getUserInfo sends it through MeModel and hands the result to the view.
 */
package com.renterix.app.mvp.me

import com.renterix.app.https.HttpRequest
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter

import io.reactivex.disposables.CompositeDisposable

class MePresenter : BasePresenter<MeView>(), MeMVP.Presenter {

    /**
     * Null until bind, so a getUserInfo call before onBindView leaves its subscription untracked.
     */
    private var compositeDisposable: CompositeDisposable? = null
    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes in-flight requests so their callbacks never reach a destroyed view.
        compositeDisposable?.clear()
    }

    override fun checkLogin(): Boolean {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        return !token.isNullOrEmpty()
    }

    override fun getUserInfo(httpRequest: HttpRequest) {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        val model = getModel(MeModel::class.java)
        val disposable = model?.requestUserInfo(httpRequest, token)?.subscribe({
            // Only code 0 with non-null data updates the view; other codes show nothing.
            if (it.code == 0) {
                val data = it.data
                if (null != data) {
                    (getView() as MeMVP.View).getUserInfoSuccess(data)
                }
            }
        }, {
            it.printStackTrace()
            (getView() as MeMVP.View).showFailedMessage("当前网络异常")
        })
        if (null != disposable) {
            compositeDisposable?.add(disposable)
        }
    }
}
