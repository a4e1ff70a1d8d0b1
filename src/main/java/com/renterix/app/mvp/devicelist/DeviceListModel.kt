/*
 * Builds the two network observables the presenter subscribes to. Each does its work on the IO
 * scheduler and delivers results on the Android main thread, so presenter callbacks can touch
 * views directly. Neither method subscribes; nothing is sent until the presenter does.
 */
package com.renterix.app.mvp.devicelist

import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.AppUpdateInfoResult
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserDevicesListResult
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeviceListModel : BaseModel(), DeviceListMVP.Model {


    override fun requestUserDevicesList(
        httpRequest: HttpRequest,
        token: String,
    ): Observable<BaseDataCloudPhone<UserDevicesListResult>>? {
        // Uses the HttpRequest the caller passes in and sends the given token unchanged.
        return httpRequest.requestUserDevicesList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestAppUpdateInfo(): Observable<BaseDataCloudPhone<AppUpdateInfoResult>>? {
        // Creates its own client for HOST_BUKAYUN. If getInstance yields null, the whole chain
        // returns null and the presenter starts no request.
        val httpRequest = HttpRequest.getInstance(UriConstants.HOST_BUKAYUN)
        val paramsMap: HashMap<String, Any> = HashMap()
        // Fixed values sent with every update query.
        paramsMap["status"] = 4
        paramsMap["app_type"] = 1
        return httpRequest?.requestAppUpdateInfo(paramsMap)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())

    }

}
