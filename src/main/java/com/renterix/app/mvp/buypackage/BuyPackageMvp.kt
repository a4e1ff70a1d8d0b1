/*
 * Defines the contract for the package-buying screen. The Presenter takes the HttpRequest and the
 * selected product and device and calls the Model, whose methods return Observables of
 * BaseDataCloudPhone wrappers. It reports back through the View callbacks: both failure callbacks
 * take a message string for display, while the success callbacks pass the product list, the parsed
 * WeiXin order data, or nothing.
 */
package com.renterix.app.mvp.buypackage

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.CloudPhoneWeiXinOrderResult
import com.renterix.app.model.ConfigResult
import com.renterix.app.model.ProductResult
import com.renterix.app.model.UserDevices
import com.renterix.app.model.WeiXinPayResult

import io.reactivex.Observable

interface BuyPackageMvp {
    interface View {
        fun getProductListSuccess(productList: List<ProductResult>?)
        fun getProductListFailed(message: String)
        fun getPayPackageSuccess()
        fun getPayPackageFailed(message: String)
        /**
         * Receives the order parsed from the response's url field and the order_no from that same
         * response, as the presenter supplies them.
         */
        fun getWXPayInfoSuccess(weiXinOrderResult: CloudPhoneWeiXinOrderResult, orderNo: String)
        fun checkWeiXinPayResult(wxPayResultCode: Int?)
    }
    interface Presenter {
        fun getProductList(httpRequest: HttpRequest)
        fun getPayPackage(httpRequest: HttpRequest, selectProduct: ProductResult, userDevices: UserDevices?)
        fun getWeiXinAppPayInfo(httpRequest: HttpRequest, selectProduct: ProductResult,
            userDevices: UserDevices?
        )
    }
    interface Model {
        /**
         * In the presenter, the result of requestConfigList feeds requestProductList, so these two
         * are called in that order.
         */
        fun requestConfigList(
            httpRequest: HttpRequest,
            token: String
        ): Observable<BaseDataCloudPhone<List<ConfigResult>>>
        fun requestDeviceByPay(
            httpRequest: HttpRequest,
            token: String,
            selectProduct: ProductResult,
            userDevices: UserDevices?
        ): Observable<BaseDataCloudPhone<Any>>
        fun requestProductList(
            httpRequest: HttpRequest,
            token: String,
            configResult: ConfigResult?
        ): Observable<BaseDataCloudPhone<List<ProductResult>>>
        fun requestWeiXinPayInfo(
            httpRequest: HttpRequest,
            token: String,
            selectProduct: ProductResult,
            channel: String,
            userDevices: UserDevices?
        ): Observable<BaseDataCloudPhone<WeiXinPayResult>>
    }
}
