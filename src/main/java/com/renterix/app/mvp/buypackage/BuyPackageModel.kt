/*
 * Builds the requests for the package-buying screen and returns the Observables from HttpRequest
 * with thread scheduling attached. Each method gets the HttpRequest and token from the presenter.
 * Work is subscribed on the io scheduler, and only the device payment call switches delivery to
 * the Android main thread, so callers of the other calls must move to the main thread themselves
 * before touching views.
 */
package com.renterix.app.mvp.buypackage

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.ConfigResult
import com.renterix.app.model.ProductResult
import com.renterix.app.model.UserDevices
import com.renterix.app.model.WeiXinPayResult
import com.timmy.mvp.BaseModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class BuyPackageModel: BaseModel(),BuyPackageMvp.Model {
    override fun requestConfigList(
        httpRequest: HttpRequest,
        token: String
    ): Observable<BaseDataCloudPhone<List<ConfigResult>>> {
        return httpRequest.requestConfigList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    override fun requestDeviceByPay(httpRequest: HttpRequest,
        token: String, selectProduct: ProductResult, userDevices: UserDevices?
    ): Observable<BaseDataCloudPhone<Any>> {
        // A missing device or device id sends an empty dev_id rather than dropping the key.
        val params = mapOf(
            "terminal" to "Android",
            "channel" to "alipay",
            "method" to "wap",
            "product_id" to selectProduct.id,
            "ali_return_url" to "",
            "dev_id" to (userDevices?.devId?:"")
        )
        return httpRequest.requestDeviceByPay(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestProductList(httpRequest: HttpRequest,
        token: String, configResult: ConfigResult?
    ): Observable<BaseDataCloudPhone<List<ProductResult>>> {
        // No schedulers are applied here, so the request runs on whichever thread subscribes;
        // inside the presenter's flatMap that is the io thread the config list arrives on.
        return httpRequest.requestProductList(token, mapOf(
            "config_type" to 1,
            "first_type" to 1,
        ))
    }

    override fun requestWeiXinPayInfo(
        httpRequest: HttpRequest,
        token: String,
        selectProduct: ProductResult,
        channel: String,
        userDevices: UserDevices?
    ): Observable<BaseDataCloudPhone<WeiXinPayResult>> {
        // The channel value comes from the caller, while first_type and pay are fixed at 1 and
        // dev_id falls back to an empty string as in requestDeviceByPay.
        val params = HashMap<String, Any>()
        params["terminal"] = "Android"
        params["channel"] = channel
        params["method"] = "app"
        params["product_id"] = (selectProduct.id)
        params["first_type"] = 1
        params["pay"] = 1
        params["dev_id"] = (userDevices?.devId?:"")
        val observable = httpRequest.requestWeiXinPayInfo(token, params)
        return observable.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

    }
}
