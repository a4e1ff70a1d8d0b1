/*
 * Declares the device list screen's contract. Model returns request observables for the device
 * list and the update info. Presenter checks the stored login and starts those requests, and View
 * receives the outcomes. Model methods may return null, so callers chain with safe calls.
 */
package com.renterix.app.mvp.devicelist

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.AppUpdateInfo
import com.renterix.app.model.AppUpdateInfoResult
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserDevices
import com.renterix.app.model.UserDevicesListResult
import io.reactivex.Observable

class DeviceListMVP {
    interface Model {
        fun requestAppUpdateInfo(): Observable<BaseDataCloudPhone<AppUpdateInfoResult>>?
        fun requestUserDevicesList(
            httpRequest: HttpRequest,
            token: String,
        ): Observable<BaseDataCloudPhone<UserDevicesListResult>>?
    }


    interface Presenter {
        fun checkLogin(): Boolean
        fun checkDevice(httpRequest: HttpRequest)
        fun getAppUpdateInfo()
    }


    interface View {
        /**
         * Called with an empty list, not null, when the response carries no list.
         */
        fun getUserDevicesListSuccess(deviceList: ArrayList<UserDevices>)
        fun getUserDevicesListFailed()
        fun showFailedMessage(message: String)
        fun showAppUpdateDialog(appUpdateInfo: AppUpdateInfo)
    }


}
