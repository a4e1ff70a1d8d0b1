/*
 * Wraps the Retrofit `ApiService` built from an `HttpClient` in one shared object and gives each
 * server call its own method. `getInstance` creates the object lazily with double-checked locking.
 * Every `getInstance` call also runs `getApiService`, which can move the client to another host
 * and rebuild the service proxy. Methods that take a `LifecycleProvider` and an optional
 * `HttpSimpleSubscriber` route the service's `Observable` through `compose1`. The two `commit…`
 * methods return a raw Retrofit `Call`, and the methods after the phone marker return the
 * service's `BaseDataCloudPhone` observables unchanged, many of them taking a caller-supplied
 * token.
 */
package com.renterix.app.https

import android.content.Context

import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.param.ActivationCodeParam
import com.renterix.app.https.param.ChangePasswordParam
import com.renterix.app.https.param.ChangePwdParam
import com.renterix.app.https.param.ChannelCouponParam
import com.renterix.app.https.param.ConnectControlParam
import com.renterix.app.https.param.ControlDevice
import com.renterix.app.https.param.DeleteFileParam
import com.renterix.app.https.param.DeviceExceptionParam
import com.renterix.app.https.param.FeedbackBUGParam
import com.renterix.app.https.param.FileUploadListParam
import com.renterix.app.https.param.ModifyDeviceName
import com.renterix.app.https.param.PayInfoParam
import com.renterix.app.https.param.PingServerResultParam
import com.renterix.app.https.param.QRPayInfoParam
import com.renterix.app.https.param.QueryOrderParam
import com.renterix.app.https.param.SmsSendParam
import com.renterix.app.https.param.StatisticsParam
import com.renterix.app.https.param.ThreeLoginParam
import com.renterix.app.https.param.UserParam
import com.renterix.app.https.service.ApiService
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.https.util.compose1
import com.renterix.app.model.ALiOrderResult
import com.renterix.app.model.ActiveCodeListResult
import com.renterix.app.model.AliYunUploadBean
import com.renterix.app.model.AppUpdateInfoResult
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.BugFeedBackResult
import com.renterix.app.model.BusinessRecordResult
import com.renterix.app.model.CardTickerExpireResult
import com.renterix.app.model.ChangeConfigResult
import com.renterix.app.model.ChangeConfigResultList
import com.renterix.app.model.CheckOrderResult
import com.renterix.app.model.ConfigResult
import com.renterix.app.model.CouponListResult
import com.renterix.app.model.DeviceConnectInfoResult
import com.renterix.app.model.DeviceControlResult
import com.renterix.app.model.DeviceControlServerInfoResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.DeviceLeftTime
import com.renterix.app.model.DevicePingServerInfo
import com.renterix.app.model.FeedbackResult
import com.renterix.app.model.FileUploadInfoListResult
import com.renterix.app.model.LoginResult
import com.renterix.app.model.LoginResult1
import com.renterix.app.model.MessageResult
import com.renterix.app.model.NoReadMsgResult
import com.renterix.app.model.PackagesListResult
import com.renterix.app.model.ProductResult
import com.renterix.app.model.RegisterResult
import com.renterix.app.model.SystemNoticeResult
import com.renterix.app.model.UpDataResult
import com.renterix.app.model.UploadCompleteListResult
import com.renterix.app.model.UploadFileData
import com.renterix.app.model.UserDevicesListResult
import com.renterix.app.model.UserFileList
import com.renterix.app.model.UserFileListResult
import com.renterix.app.model.UserInfoResult
import com.renterix.app.model.UserInfoResult1
import com.renterix.app.model.UserNetWorkResult
import com.renterix.app.model.VerificationCodeResult
import com.renterix.app.model.WeChatQROrderResult
import com.renterix.app.model.WeiXinOrderResult
import com.renterix.app.model.WeiXinPayResult
import com.renterix.app.util.LogUtil
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

/**
 * The context is used only to build `mHttpClient`. `getInstance` passes the application context,
 * so the shared object does not keep the caller's Activity or Service alive. The constructor is
 * public, so code can also build instances that bypass the shared one.
 */
class HttpRequest(ctx: Context) {
    companion object {
        @Volatile
        var instance: HttpRequest? = null
        /**
         * The first check skips the lock once the object exists, and the second check inside the
         * lock stops two racing threads from each building one. The host switch runs on every
         * call, not just the first. A null `host` means `UriConstants.HOST`. For example, after
         * `getInstance(ctx, "A")` the client points at "A", and a later `getInstance(ctx)`
         * compares "A" with `HOST` and switches back to `HOST`.
         */
        fun getInstance(ctx: Context, host: String? = null): HttpRequest {
            if (null == instance) {
                synchronized(HttpRequest::class) {
                    if (null == instance) {
                        // Assigned before `getApiService` runs below, so the log in
                        // `getApiService` that reads through `instance` already sees this object.
                        instance = HttpRequest(ctx.applicationContext)
                    }
                }
            }
            // This runs even right after construction. If the new client's `serverUrl` already
            // equals the chosen host, nothing is rebuilt and only the current URL is logged.
            instance?.getApiService(host)
            return instance!!
        }
        /**
         * Returns null if the context overload has never run, because this overload cannot create
         * the object. When the object exists, it applies the same host rule, so calling it with no
         * argument points the service back at `UriConstants.HOST`.
         */
        fun getInstance(host: String? = null): HttpRequest? {
            instance?.getApiService(host)
            return instance
        }
    }

    /**
     * Despite its name, this returns nothing. It makes sure `mApiService` targets the given host,
     * or `UriConstants.HOST` when `host` is null, and rebuilds the proxy only when the host
     * actually changes.
     */
    private fun getApiService(host: String?) {
        val currentUrl = if (null != host) {
            host
        } else {
            UriConstants.HOST
        }
        // Plain string equality, so the same host written with a different trailing slash or
        // letter case counts as a change and triggers a rebuild.
        if (mHttpClient.serverUrl != currentUrl) {
            if (null != host) {
                mHttpClient.convertServiceHub(host)
            } else {
                mHttpClient.convertServiceHub(UriConstants.HOST)
            }
            // The proxy is recreated from the client's current `retrofit` after the switch.
            // Without this, `mApiService` would keep the proxy made before `convertServiceHub`,
            // and every wrapper method reads `mApiService` at call time.
            mApiService = mHttpClient.retrofit.create(ApiService::class.java)
            // Logged only when a switch happened. It reads the URL through the companion's
            // `instance` rather than `this`; the two are the same object when called through
            // `getInstance`.
            LogUtil.e("GXL_Host", "instance?.mHttpClient?.serverUrl=${instance?.mHttpClient?.serverUrl}")
        }
        // Logged on every `getInstance` call, whether or not the host changed.
        LogUtil.e("GXL_Host", "currentUrl=$currentUrl")
    }

    /**
     * Property initializers and `init` blocks run top to bottom, so this client exists before the
     * `init` block below reads its `retrofit`. Moving it below that block would make the block
     * read an uninitialised field.
     */
    private var mHttpClient: HttpClient = HttpClient(ctx)
    /**
     * Declared without a value and filled in the `init` block. After that, it is replaced only by
     * `getApiService` when the host changes.
     */
    private var mApiService: ApiService
    init {
        mApiService = mHttpClient.retrofit.create(ApiService::class.java)
    }

    /**
     * Sets the pattern most methods down to `getPingServerList` follow. The service's `Observable`
     * is passed to `compose1` with the lifecycle provider and the optional subscriber, which
     * defaults to null. `E` is the provider's event type and only ties the two arguments together.
     */
    fun <E> userLogin(
        userParam: UserParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<LoginResult>? = null
    ): Observable<LoginResult> {
        return mApiService.userLogin(userParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }
    /**
     * Shares `UserParam` and `LoginResult` with `userLogin` but calls the service's separate
     * `userVerifyCodeLogin` method.
     */
    fun <E> userVerifyCodeLogin(
        userParam: UserParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<LoginResult>? = null
    ): Observable<LoginResult> {
        return mApiService.userVerifyCodeLogin(userParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Calls the service's `register`, so the wrapper's name differs from the service method it
     * reaches.
     */
    fun <E> userRegister(
        userParam: UserParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<RegisterResult>? = null
    ): Observable<RegisterResult> {
        return mApiService.register(userParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> resetPwd(
        userParam: UserParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.resetPwd(userParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Takes no arguments besides the lifecycle pieces.
     */
    fun <E> getUserInfo(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<UserInfoResult>? = null
    ): Observable<UserInfoResult> {
        return mApiService.getUserInfo().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> loginOut(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.loginOut().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Maps to the service's singular `getUserDevice`, and the whole device list arrives as one
     * emitted `List`.
     */
    fun <E> getUserDevices(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<List<DeviceInfoResult>>? = null
    ): Observable<List<DeviceInfoResult>> {
        return mApiService.getUserDevice().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getLeftTime(
        deviceId: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<DeviceLeftTime>? = null
    ): Observable<DeviceLeftTime> {
        return mApiService.getLeftTime(deviceId).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * The wrapper's `activationDevices` reaches the service's singular `activationDevice`.
     */
    fun <E> activationDevices(
        activationCode: ActivationCodeParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.activationDevice(activationCode).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Page number, page size and the `type` string are forwarded in that order. Nothing is checked
     * here, so zero or negative pages go to the server as they are.
     */
    fun <E> getMessageCentre(
        pageNum: Int,
        pageSize: Int,
        type: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<MessageResult>? = null
    ): Observable<MessageResult> {
        return mApiService.getMessageCentre(pageNum, pageSize, type).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Calls the service's `appUpdata`. A null `channel` is forwarded as null, not replaced.
     */
    fun <E> appUpdate(
        versionCode: Int,
        versionName: String,
        channel: String?,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<UpDataResult>? = null
    ): Observable<UpDataResult> {
        return mApiService.appUpdata(versionCode, versionName, channel).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Sends only the version code, unlike `appUpdate`, which also sends the version name and
     * channel.
     */
    fun <E> appUpdateBeta(
        versionCode: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<UpDataResult>? = null
    ): Observable<UpDataResult> {
        return mApiService.appUpdataBeta(versionCode).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> changePwd(
        changePwd: ChangePwdParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.changePwd(changePwd).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * The two third-party logins take the same `ThreeLoginParam` and differ only in the service
     * method called.
     */
    fun <E> weixinLogin(
        param: ThreeLoginParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<LoginResult>? = null
    ): Observable<LoginResult> {
        return mApiService.weixinLogin(param).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> qqLogin(
        param: ThreeLoginParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<LoginResult>? = null
    ): Observable<LoginResult> {
        return mApiService.qqLogin(param).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getDevicesRotation(
        serial: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.getDevicesRotation(serial).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> modifyDevicesName(
        param: ModifyDeviceName,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.modifyDevicesName(param).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> controlDevices(
        param: ControlDevice,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.controlDevices(param).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * `isUsed` is an `Int` passed straight through, so the values it accepts are whatever the
     * service defines.
     */
    fun <E> getUserActiveList(
        pageNum: Int,
        pageSize: Int,
        isUsed: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<ActiveCodeListResult>? = null
    ): Observable<ActiveCodeListResult> {
        return mApiService.getUserActiveList(pageNum, pageSize, isUsed).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getPackageList(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<List<PackagesListResult>>? = null
    ): Observable<List<PackagesListResult>> {
        return mApiService.getPackageList().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getBusinessRecordList(
        pageNum: Int,
        pageSize: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<BusinessRecordResult>? = null
    ): Observable<BusinessRecordResult> {
        return mApiService.getBusinessRecordList(pageNum, pageSize).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getSystemNotice(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<SystemNoticeResult>? = null
    ): Observable<SystemNoticeResult> {
        return mApiService.getSystemNotice().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getNoReadMsg(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<NoReadMsgResult>? = null
    ): Observable<NoReadMsgResult> {
        return mApiService.getNoReadMsg().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> readThisMsg(
        msgId: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.readThisMsg(msgId).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * The same `PayInfoParam` feeds both this call and `getALiPayInfo`. Only the service method
     * and the result type differ.
     */
    fun <E> getPayInfo(
        payInfo: PayInfoParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<WeiXinOrderResult>? = null
    ): Observable<WeiXinOrderResult> {
        return mApiService.getPayInfo(payInfo).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getALiPayInfo(
        payInfo: PayInfoParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<ALiOrderResult>? = null
    ): Observable<ALiOrderResult> {
        return mApiService.getALiPayInfo(payInfo).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getWeChatQRPayInfo(
        payInfo: QRPayInfoParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<WeChatQROrderResult>? = null
    ): Observable<WeChatQROrderResult> {
        return mApiService.getWeChatQRPayInfo(payInfo).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Forwards `pay_channel`, then the fixed literal 1, then `orderId`. The middle argument cannot
     * be set by callers.
     */
    fun <E> checkOrderStatus(
        pay_channel: Int,
        orderId: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<CheckOrderResult>? = null
    ): Observable<CheckOrderResult> {
        return mApiService.checkOrderStatus(pay_channel, 1, orderId).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Unlike `checkOrderStatus`, this takes a whole `QueryOrderParam` and yields an untyped `Any`
     * result.
     */
    fun <E> queryOrderStatus(
        queryOrderParam: QueryOrderParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.queryOrderStatus(queryOrderParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> closeOrder(
        orderId: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.closeOrder(orderId).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * `status` is forwarded after the paging values in the same position order.
     */
    fun <E> getFeedbackList(
        pageNum: Int,
        pageSize: Int,
        status: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<FeedbackResult>? = null
    ): Observable<FeedbackResult> {
        return mApiService.getFeedbackList(pageNum, pageSize, status).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> feedbackBug(
        feedbackBUGParam: FeedbackBUGParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<BugFeedBackResult>? = null
    ): Observable<BugFeedBackResult> {
        return mApiService.feedbackBug(feedbackBUGParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * The argument order is changed here. The wrapper takes `uploadType` first, but the service
     * receives `pageNum`, `pageSize`, `uploadType`. A nullable `uploadType` is forwarded as null.
     */
    fun <E> getUploadCompleteList(
        uploadType: String?,
        pageNum: Int,
        pageSize: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<UploadCompleteListResult>? = null
    ): Observable<UploadCompleteListResult> {
        return mApiService.getUploadCompleteList(pageNum, pageSize, uploadType).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * This one reorders as well. `userId` comes first here but goes last to the service, after
     * `pageNum`, `pageSize` and `uploadType`.
     */
    fun <E> getUserFileList(
        userId: String,
        uploadType: String,
        pageNum: Int,
        pageSize: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<UserFileListResult>? = null
    ): Observable<UserFileListResult> {
        return mApiService.getUserFileList(pageNum, pageSize, uploadType, userId).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getUserCouponList(
        pageNum: Int,
        pageSize: Int,
        isUsed: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<CouponListResult>? = null
    ): Observable<CouponListResult> {
        return mApiService.getUserCouponList(pageNum, pageSize, isUsed).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Yields `Any`, so callers get no typed result.
     */
    fun <E> appStatistics(
        statisticsParam: StatisticsParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.appStatistics(statisticsParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Shares the `MessageResult` type with `getMessageCentre` but sends only paging values, with
     * no `type`.
     */
    fun <E> getEventList(
        pageNum: Int,
        pageSize: Int,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<MessageResult>? = null
    ): Observable<MessageResult> {
        return mApiService.getEventList(pageNum, pageSize).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Also yields `MessageResult` and takes no input.
     */
    fun <E> getNewEventPopup(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<MessageResult>? = null
    ): Observable<MessageResult> {
        return mApiService.getNewEventPopup().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getDeviceControl(
        deviceId: String,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<DeviceControlResult>? = null
    ): Observable<DeviceControlResult> {
        return mApiService.getDeviceControl(deviceId).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getServerFileInfo(
        fileUploadListParam: FileUploadListParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<FileUploadInfoListResult>? = null
    ): Observable<FileUploadInfoListResult> {
        return mApiService.getServerFileInfo(fileUploadListParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> deleteServerFile(
        deleteParam: DeleteFileParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.deleteServerFile(deleteParam).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Both connection calls take the same `ConnectControlParam`. This one yields
     * `DeviceControlServerInfoResult`, and `getDeviceConnectInfo` yields
     * `DeviceConnectInfoResult`.
     */
    fun <E> getDeviceControlInfo(
        control: ConnectControlParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<DeviceControlServerInfoResult>? = null
    ): Observable<DeviceControlServerInfoResult> {
        return mApiService.getDeviceControlInfo(control).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getDeviceConnectInfo(
        control: ConnectControlParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<DeviceConnectInfoResult>? = null
    ): Observable<DeviceConnectInfoResult> {
        return mApiService.getDeviceConnectInfo(control).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getChannelCoupon(
        channel: ChannelCouponParam,
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<Any>? = null
    ): Observable<Any> {
        return mApiService.getChannelCoupon(channel).compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getCardTicketExpire(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<CardTickerExpireResult>? = null
    ): Observable<CardTickerExpireResult> {
        return mApiService.getCardTicketExpire().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    fun <E> getUserNetWork(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<UserNetWorkResult>? = null
    ): Observable<UserNetWorkResult> {
        return mApiService.getUserNetWork().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * This is the last method in the `compose1` pattern. The two methods after it hand back the
     * Retrofit call directly.
     */
    fun <E> getPingServerList(
        lifecycleProvider: LifecycleProvider<E>,
        httpSimpleSubscriber: HttpSimpleSubscriber<DevicePingServerInfo>? = null
    ): Observable<DevicePingServerInfo> {
        return mApiService.getPingServerList().compose1(lifecycleProvider, httpSubscriber = httpSimpleSubscriber)
    }

    /**
     * Returns a plain Retrofit `Call` that is not passed through `compose1` and is not tied to any
     * lifecycle. Nothing is sent until the caller executes or enqueues it, and a `Call` can be run
     * only once.
     */
    fun commitPingResultListInfo(
        pingResult: PingServerResultParam
    ): Call<Any> {
        return mApiService.commitPingResultListInfo(pingResult)
    }

    /**
     * Same raw-`Call` form as the ping upload, reaching the service's `commitDeviceException`.
     */
    fun commitDeviceExceptionInfo(
        exceptionParam: DeviceExceptionParam
    ): Call<Any> {
        return mApiService.commitDeviceException(exceptionParam)
    }


//    ###############phone############################

    /**
     * 请求验证码
     * @param phone 手机号码
     */
    fun requestVerificationCode(
        phone: String): Observable<BaseDataCloudPhone<VerificationCodeResult>> {
        // The second constructor argument is the fixed literal 1, so callers supply only the phone
        // number.
        val param = SmsSendParam(phone, 1)
        return mApiService.requestVerificationCode(param)
    }

    /**
     * 检验验证码
     * @param phone        手机号码
     * @param smsCode      验证码
     */
    fun requestCheckSmsCode(phone: String, smsCode: String): Observable<BaseDataCloudPhone<Any>> {
        // Although named as a check, this builds a `ChangePasswordParam` and calls the service's
        // `requestChangePassword` overload that takes that object. That is a different overload
        // from the map-based one that `requestChangePassword` below uses.
        val param = ChangePasswordParam(phone, smsCode)
        return mApiService.requestChangePassword(param)
    }

    /**
     * 注册用户
     * @param jsonParams  {"username":"13000000000","password","xxx","verification_code":"233"}
     */
    fun requestRegister(jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>> {
        // The map goes to the service unchanged, with no check on keys or values. Its expected
        // keys are listed in the comment above.
        return mApiService.requestRegister(jsonParams)
    }

    /**
     * 修改密码
     * @param jsonParams 参数请求体
     */
    fun requestChangePassword(jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>> {
        // Map-based overload of the service call. Contrast it with the parameter-object overload
        // used by `requestCheckSmsCode`.
        return mApiService.requestChangePassword(jsonParams)
    }

    /**
     * 请求登录
     * @param jsonParams  {"username":"13000000000","password","xxx"}
     */
    fun requestLogin(jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<LoginResult1>> {
        // Yields `LoginResult1`, a different type from the `LoginResult` the earlier login methods
        // return.
        return mApiService.requestLogin(jsonParams)
    }

    /**
     * 请求用户信息
     * @param token  Authorization
     */
    fun requestUserInfo(token: String): Observable<BaseDataCloudPhone<UserInfoResult1>> {
        // The token string goes to the service unchanged, so the caller must pass exactly the
        // value the service expects. The token-taking methods below follow the same rule.
        return mApiService.requestUserInfo(token)
    }

    /**
     * 请求用户设备列表
     * @param token  Authorization
     */
    fun requestUserDevicesList(
        token: String
    ): Observable<BaseDataCloudPhone<UserDevicesListResult>> {
        return mApiService.requestUserDevicesList(token)
    }

    /**
     * 余额支付请求
     * @param token  Authorization
     * @param jsonParams {"serials”: ["JDAIOUASYD2131"]}
     */
    fun requestDeviceByPay(token: String, jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>> {
        // The token and the map are both forwarded unchanged.
        return mApiService.requestDeviceByPay(token, jsonParams)
    }

    /**
     * 微信请求预订单
     * @param token  Authorization
     * @param jsonParams {order_id, channel}
     */
    fun requestWeiXinPayInfo(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<WeiXinPayResult>> {
        // The token and the map are both forwarded unchanged and come back typed as
        // `WeiXinPayResult`.
        return mApiService.requestWeiXinPayInfo(token, jsonParams)
    }

    /**
     * 配置参数
     * @param token       Authorization
     */
    fun requestConfigList(
        token: String
    ): Observable<BaseDataCloudPhone<List<ConfigResult>>> {
        // Yields a list of `ConfigResult` inside the wrapper type.
        return mApiService.requestConfigList(token)
    }

    /**
     * 请求商品列表
     * @param token  Authorization
     * @param jsonParams  [1,2]
     */
    fun requestProductList(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<List<ProductResult>>> {
        // The result is a list of `ProductResult`.
        return mApiService.requestProductList(token, jsonParams)
    }

    /**
     * 修改设备名称
     * @param token  Authorization
     * @param jsonParams  {"name":"测试设备","serial","DKrf1ip0uywJkAA6ZlVA4"}
     */
    fun requestModifyDevName(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>> {
        // Token plus map, both forwarded without change.
        return mApiService.requestModifyDevName(token, jsonParams)
    }

    /**
     * 控制设备
     * @param token  Authorization
     * @param jsonParams  {"serial":"","op_type":1}
     */
    fun requestDevicesOperate(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>> {
        // Calls the service's `requestDevOperate`, the same service method the wrapper
        // `requestDevOperate` below uses. The two wrappers reach the same call.
        return mApiService.requestDevOperate(token, jsonParams)
    }

    /**
     * 上传文件
     * @param token  Authorization
     * @param category 类型
     * @param fileName 文件名
     * @param name 文件名
     * @param fileSize 文件size
     * @param file body
     */
    fun uploadFile(
        token: String,
        category: RequestBody,
        fileName: RequestBody,
        name: RequestBody,
        fileSize: RequestBody,
        file: MultipartBody.Part
    ): Observable<BaseDataCloudPhone<UploadFileData>> {
        // The caller builds every multipart part. The six arguments reach the service in the same
        // order they arrive.
        return mApiService.uploadFile(token, category, fileName, name, fileSize, file)
    }

    /**
     * 获取阿里云上传文件信息
     * @param paramsMap （bucket_name、filename）
     */
    fun getAliYunUploadInfo(paramsMap: Map<String, Any>): Observable<BaseDataCloudPhone<AliYunUploadBean>> {
        // Unlike its neighbours, this takes no token.
        return mApiService.getAliYunUploadInfo(paramsMap)
    }

    /**
     * 上传完成列表
     * @param token  Authorization
     */
    fun requestUploadCompleteList(
        token: String
    ): Observable<BaseDataCloudPhone<UserFileList>> {
        // Yields `UserFileList`, not the `UploadCompleteListResult` returned by the paged
        // `getUploadCompleteList`.
        return mApiService.requestUploadCompleteList(token)
    }

    /**
     * 操作传输文件
     * @param token  Authorization
     * @param jsonParams  {"name":"测试设备","serial","DKrf1ip0uywJkAA6ZlVA4"}
     */
    fun requestUserFileOperate(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>> {
        // Token plus map, forwarded unchanged.
        return mApiService.requestUserFileOperate(token, jsonParams)
    }

    /**
     * 设备上传、下载
     * @param token  Authorization
     * @param jsonParams  {"name":"测试设备","serial","DKrf1ip0uywJkAA6ZlVA4"}
     */
    fun requestDevOperate(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>> {
        // Identical in effect to `requestDevicesOperate`. Both forward the token and map to the
        // service's `requestDevOperate`.
        return mApiService.requestDevOperate(token, jsonParams)
    }

    /**
     * 查询设备支持的配置类型列表
     * @param token  Authorization
     */
    fun requestChangeDeviceConfigList(
        token: String
    ): Observable<BaseDataCloudPhone<ChangeConfigResultList>> {
        // Takes only the token and yields `ChangeConfigResultList`.
        return mApiService.requestChangeDeviceConfigList(token)
    }

    /**
     * 请求设备对应ID的配置参数
     * @param token  Authorization
     * @param jsonParams  {"category":"MODEL"}
     */
    fun requestChangeDeviceConfig(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<ChangeConfigResult>> {
        // Token plus map, forwarded unchanged and typed as `ChangeConfigResult`.
        return mApiService.requestChangeDeviceConfig(token, jsonParams)
    }

    /**
     * 兑换码兑换
     * @param token     Authorization
     * @param jsonParams 参数为兑换码
     * {"code":"12345678"}
     */
    fun requestRedemptionCode(
        token: String,
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>> {
        // Token plus map, forwarded without change.
        return mApiService.requestRedemptionCode(token, jsonParams)
    }

    /**
     * APP更新判断
     * @param jsonParams  {"device_type":"a","model":"xx","sdk_version":"xx","version":"1.0.0"}
     * device_type       设备类型
     * model             手机型号
     * sdk_version       Android SDK版本号
     * version           APP更新版本号
     */
    fun requestAppUpdateInfo(jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<AppUpdateInfoResult>> {
        // Like `getAliYunUploadInfo`, this sends no token. The map is forwarded as given.
        return mApiService.requestAppUpdateInfo(jsonParams)
    }
}
