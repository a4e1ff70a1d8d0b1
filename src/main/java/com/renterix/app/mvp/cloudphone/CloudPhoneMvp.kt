/*
 * Defines the cloud phone screen as three nested interfaces: the Model returns RxJava Observables
 * for server requests, the Presenter names the screen's actions, and the View receives their
 * outcomes. Each outcome has a success callback and a failure callback with an error message. Only
 * the refresh and rename success callbacks carry data.
 */
package com.renterix.app.mvp.cloudphone

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.ChangeConfigResult
import com.renterix.app.model.ChangeConfigResultList
import com.renterix.app.model.UserDevices
import io.reactivex.Observable

interface CloudPhoneMvp {
    interface Model {

        fun requestDevicesOperate(
            httpRequest: HttpRequest,
            token: String,
            deviceId: String,
            cmd: String
        ): Observable<BaseDataCloudPhone<Any>>

        /**
         * The result type allows null because the list may hold no device with devId.
         */
        fun requestDevicesInfoById(httpRequest: HttpRequest, token: String, devId: String): Observable<UserDevices?>

        fun requestModifyDevName(
            httpRequest: HttpRequest,
            token: String,
            deviceId: String,
            deviceName: String
        ): Observable<BaseDataCloudPhone<Any>>

        fun requestChangeDeviceConfigList(
            httpRequest: HttpRequest,
            token: String
        ): Observable<BaseDataCloudPhone<ChangeConfigResultList>>

        /**
         * This is declared nullable, though CloudPhoneModel's implementation returns a non-null
         * string.
         */
        fun getHookFileJson(url: String, name: String, md5: String): String?

        fun requestChangeDeviceConfig(
            httpRequest: HttpRequest,
            token: String,
            deviceName: String
        ): Observable<BaseDataCloudPhone<ChangeConfigResult>>

        /**
         * Takes no HttpRequest or token, so an implementation must obtain both itself. In
         * CloudPhoneModel, a null result means no HttpRequest instance was available.
         */
        fun requestRedemptionCode(redemptionCode: String, devId: String): Observable<BaseDataCloudPhone<Any>>?
    }

    interface View {
        fun getChangeDeviceConfigListSuccess()
        fun getChangeDeviceConfigListFailed(errorMessage: String)

        fun changeModifyDevNameSuccess(newDeviceName: String)
        fun changeModifyDevNameFailed(errorMessage: String)

        fun refreshDevicesSuccess(userDevices: UserDevices)
        fun refreshDevicesFailed(errorMessage: String)

        fun rebootDevicesSuccess()
        fun rebootDevicesFailed(errorMessage: String)

        fun resetDevicesSuccess()
        fun resetDevicesFailed(errorMessage: String)

        fun convertCDKeySuccess()
        fun convertCDKeyFailed(errorMessage: String)
    }

    interface Presenter {

        fun resetDevice(httpRequest: HttpRequest, devId: String)

        fun rebootDevice(httpRequest: HttpRequest, devId: String)

        fun getDevicesInfoById(httpRequest: HttpRequest, devId: String)

        fun changeModifyDevName(httpRequest: HttpRequest, deviceId: String, deviceName: String)

        /**
         * Unlike the other Presenter methods, these two take a possibly null UserDevices instead
         * of an HttpRequest and an id.
         */
        fun getChangeDeviceConfigList(device: UserDevices?)

        fun requestRedemptionCode(redemptionCode: String, device: UserDevices?)
    }
}
