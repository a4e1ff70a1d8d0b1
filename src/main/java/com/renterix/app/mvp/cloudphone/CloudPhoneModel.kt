/*
 * Builds the network requests behind the cloud phone screen: device commands, looking up one
 * device, renaming it, listing and applying phone configurations, and redeeming a code for a
 * device. Most methods put their arguments into a string map and pass it with the user token to
 * the given HttpRequest. The lookup, rename and redemption streams are subscribed on the IO
 * scheduler and observed on the Android main thread. The command and configuration streams are
 * returned without schedulers, so their subscriber sets the threads.
 */
package com.renterix.app.mvp.cloudphone

import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.ChangeConfigResult
import com.renterix.app.model.ChangeConfigResultList
import com.renterix.app.model.UserDevices
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class CloudPhoneModel : BaseModel(), CloudPhoneMvp.Model {

    override fun requestDevicesOperate(
        httpRequest: HttpRequest,
        token: String,
        deviceId: String,
        cmd: String
    ): Observable<BaseDataCloudPhone<Any>> {
        // The cmd value goes into the map unchanged, and no check is made here on which commands
        // exist.
        val params = HashMap<String, String>()
        params["dev_id"] = deviceId
        params["cmd"] = cmd
        return httpRequest.requestDevicesOperate(token, params)
    }

    // Fetches the user's device list and picks the device with the given id
    override fun requestDevicesInfoById(
        httpRequest: HttpRequest,
        token: String,
        devId: String
    ): Observable<UserDevices?> {
        val params = HashMap<String, String>()
        params["dev_id"] = devId
        return httpRequest.requestUserDevicesList(token)
            .flatMap {
                val t = it.data
                // No data, no list or no device with this id gives null, which RxJava refuses: the
                // stream ends in an error, which the presenter reports as it does a missing
                // device. With duplicate ids the first match wins.
                Observable.just(t?.list?.filter { device -> device.devId == devId }?.firstOrNull())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestModifyDevName(
        httpRequest: HttpRequest,
        token: String,
        deviceId: String,
        deviceName: String
    ): Observable<BaseDataCloudPhone<Any>> {
        val params = HashMap<String, String>()
        params["dev_id"] = deviceId
        params["dev_name"] = deviceName
        return httpRequest.requestModifyDevName(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestChangeDeviceConfigList(
        httpRequest: HttpRequest,
        token: String
    ): Observable<BaseDataCloudPhone<ChangeConfigResultList>> {
        return httpRequest.requestChangeDeviceConfigList(token)
    }

    /**
     * Returns compact JSON shaped as
     * {"cmd":"hook_file","body":{"file_url":url,"file_name":name,"file_md5":md5}}. The three
     * values are stored exactly as given, so an empty name or md5 is sent as an empty string.
     */
    override fun getHookFileJson(url: String, name: String, md5: String): String {
        val root = JSONObject()
        root.put("cmd", "hook_file")
        val body = JSONObject()
        body.put("file_url", url)
        body.put("file_name", name)
        body.put("file_md5", md5)

        root.put("body", body)
        return root.toString()
    }

    override fun requestChangeDeviceConfig(
        httpRequest: HttpRequest,
        token: String,
        deviceName: String
    ): Observable<BaseDataCloudPhone<ChangeConfigResult>> {
        val params = HashMap<String, String>()
        // The deviceName argument is sent under the phone_style key, so here it names a
        // configuration to apply rather than a new device name.
        params["phone_style"] = deviceName
        return httpRequest.requestChangeDeviceConfig(token, params)
    }

    override fun requestRedemptionCode(redemptionCode: String, devId: String): Observable<BaseDataCloudPhone<Any>>? {
        // Unlike the other requests, this one fetches the token and the HttpRequest itself. The
        // token comes from the default MMKV store under user_token, and the client is the one for
        // HOST_BUKAYUN.
        val userToken = MMKVUtils.defaultHolder().decodeString("user_token")
        val httpRequest = HttpRequest.getInstance(UriConstants.HOST_BUKAYUN)
        val params = HashMap<String, String>()
        params["cdkey_code"] = redemptionCode
        params["dev_id"] = devId
        // If getInstance gives null, the safe calls make the whole method return null instead of a
        // stream, so callers must handle a null result.
        return httpRequest?.requestRedemptionCode(userToken, params)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
    }
}
