/*
 * Runs the two requests for the device list screen. It reads the stored user token, asks
 * DeviceListModel for the device list or the update info, and turns each response into a call on
 * the view. Every subscription goes into one CompositeDisposable created in onBindView and cleared
 * in onDestroy, so onBindView must run before a request for that request to be tracked.
 */
package com.renterix.app.mvp.devicelist

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.AppUpdateInfoResult
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserDevicesListResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class DeviceListPresenter : BasePresenter<DeviceListView>(), DeviceListMVP.Presenter {
    /**
     * Null until onBindView; adds made before then are skipped by the safe call.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes pending subscriptions so no callback reaches the view afterwards,
        // while the container can still accept new ones.
        compositeDisposable?.clear()
    }


    override fun checkLogin(): Boolean {
        val userToken: String? =
            MMKVUtils.defaultHolder().decodeString("user_token")
        // Logged in only when the token under "user_token" is both non-null and non-empty.
        return !userToken.isNullOrEmpty()
    }

    override fun checkDevice(httpRequest: HttpRequest) {
        val token =
            MMKVUtils.defaultHolder().decodeString("user_token")
        val deviceListModel: DeviceListModel? = getModel(DeviceListModel::class.java)
        val listener = deviceListModel?.requestUserDevicesList(
            httpRequest,
            token = token
        )
            ?.subscribe(
                { result: BaseDataCloudPhone<UserDevicesListResult> ->
                    LogUtil.i("result:  ${result.data?.list?.size}")
                    // Any non-zero code counts as failure. Code 0 with missing data or list still
                    // succeeds, with an empty list.
                    if (result.code != 0) {
                        //失败
                        (getView() as DeviceListMVP.View).getUserDevicesListFailed()
                    } else {
                        //成功
                        val deviceList = result.data?.list ?: ArrayList()
                        (getView() as DeviceListMVP.View).getUserDevicesListSuccess(deviceList)
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                (getView() as DeviceListMVP.View).getUserDevicesListFailed()
            }
        if (listener != null) {
            compositeDisposable?.add(listener)
        }
    }

    override fun getAppUpdateInfo() {

        val deviceListModel = getModel(DeviceListModel::class.java)
        // Only code 0 is handled; other codes and thrown errors are ignored or printed, and the
        // view is never told.
        val listener = deviceListModel?.requestAppUpdateInfo()?.subscribe(
            { result: BaseDataCloudPhone<AppUpdateInfoResult> ->
                if (result.code == 0) {
                    //成功
                    val app = result.data?.app
                    // 取 id 最大的一条更新信息
                    val appVersion = app?.filterNotNull()?.maxByOrNull { it.id }
                    // Only the highest-id entry is considered, and only when its appVersion
                    // exceeds 140. For example, entries with ids 3 and 7 use id 7's record, and an
                    // appVersion of exactly 140 shows nothing.
                    if (appVersion != null && appVersion.appVersion > 140) {
                        //展示升级框
                        (getView() as DeviceListMVP.View).showAppUpdateDialog(appVersion)
                    }
                }
            }
        ) { throwable: Throwable -> throwable.printStackTrace() }
        if (listener != null) {
            compositeDisposable?.add(listener)
        }
    }

}
