/*
 * Drives the package-buying screen: each public method reads the stored user token, asks
 * BuyPackageModel for an Observable, and routes the response to the View's success or failure
 * callback on the main thread. The product list chains two requests, config then products, while
 * each pay method sends one request. Subscriptions are collected in a CompositeDisposable that
 * onBindView creates and onDestroy clears, so onBindView has to run before any request for its
 * subscription to be tracked.
 */
package com.renterix.app.mvp.buypackage

import com.blankj.utilcode.util.GsonUtils
import com.renterix.app.https.HttpRequest
import com.renterix.app.model.CloudPhoneWeiXinOrderResult
import com.renterix.app.model.ProductResult
import com.renterix.app.model.UserDevices
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class BuyPackagePresenter: BasePresenter<BuyPackageView>(),
    BuyPackageMvp.Presenter {
    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    override fun getPayPackage(httpRequest: HttpRequest, selectProduct: ProductResult, userDevices: UserDevices?) {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        // There is no observeOn here because this relies on the model's requestDeviceByPay already
        // delivering on the main thread. A code of 0 is success; any other code and any error give
        // the same failure message.
        getModel(BuyPackageModel::class.java)?.requestDeviceByPay(httpRequest, token, selectProduct, userDevices)
            ?.subscribe({ responseResult ->
                if (responseResult.code == 0) {
                    (view as BuyPackageMvp.View).getPayPackageSuccess()
                }else {
                    (view as BuyPackageMvp.View).getPayPackageFailed("当前没有可用机器")
                }
            },{ throwable ->
                throwable.printStackTrace()
                (view as BuyPackageMvp.View).getPayPackageFailed("当前没有可用机器")
            })?.let {
                compositeDisposable?.add(it)
            }
    }

    override fun getProductList(httpRequest: HttpRequest) {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        // The first config entry is passed on; an empty config list makes get(0) throw, which
        // reaches the error callback below.
        getModel(BuyPackageModel::class.java)?.requestConfigList(httpRequest, token)
            ?.flatMap { configListResult ->
                getModel(BuyPackageModel::class.java)?.requestProductList(httpRequest, token, configListResult.data?.get(0))
            }?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                if (response.code == 0) {
                    (view as BuyPackageMvp.View).getProductListSuccess(response.data)
                }else {
                    (view as BuyPackageMvp.View).getProductListFailed("获取套餐列表失败")
                }
            },{ error ->
                error.printStackTrace()
                mvpView.getProductListFailed("当前网络异常")
            })?.let { compositeDisposable?.add(it) }
    }

    override fun getWeiXinAppPayInfo(
        httpRequest: HttpRequest, selectProduct: ProductResult,
        userDevices: UserDevices?
    ) {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        getModel(BuyPackageModel::class.java)?.requestWeiXinPayInfo(
            httpRequest, token,
            selectProduct, "wxpay", userDevices
        )?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
            if (response.data != null) {
                // The url field holds a JSON string that is parsed into the order object, and the
                // order number is taken from the same response.
                val orderResult = GsonUtils.fromJson(response.data?.url,
                    CloudPhoneWeiXinOrderResult::class.java)
                mvpView.getWXPayInfoSuccess(orderResult, response.data!!.order_no)
            }else {
                mvpView.getPayPackageFailed("获取支付信息失败")
            }

        },{ error ->
            error.printStackTrace()
            mvpView.getPayPackageFailed("获取支付信息失败")
        })?.let { compositeDisposable?.add(it) }
    }

    /**
     * Casts the base view to the contract's View on every access, the same as the inline casts
     * above.
     */
    private val mvpView: BuyPackageMvp.View
        get() = view as BuyPackageMvp.View
}
