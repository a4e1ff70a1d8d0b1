/*
 * Declares the Retrofit endpoints for the app's HTTP backend. Each method maps one path and verb
 * to a typed response. Results come in two envelopes: BaseData for the /api/v1 and /apps
 * endpoints, and BaseDataCloudPhone for the cloud_phone endpoints. Most cloud_phone/app calls take
 * the auth token as an explicit "token" header parameter, so the caller must pass it on each call.
 * Every method returns an RxJava Observable that runs the request when subscribed, except
 * commitPingResultListInfo and commitDeviceException, which return a Retrofit Call that the caller
 * must execute or enqueue itself.
 */
package com.renterix.app.https.service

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
import com.renterix.app.model.ALiOrderResult
import com.renterix.app.model.ActiveCodeListResult
import com.renterix.app.model.AliYunUploadBean
import com.renterix.app.model.AppUpdateInfoResult
import com.renterix.app.model.BaseData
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

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Stops Kotlin from emitting Java wildcards for generic parameter and return types such as
 * Map<String, Any>, so that Retrofit and its converters see the plain generic types instead of "?
 * extends" forms.
 */
@JvmSuppressWildcards
interface ApiService {

    //普通登录 login
    @POST("/api/v1/user/login")
    fun userLogin(@Body userParam: UserParam): Observable<BaseData<LoginResult>>

    //手机号+验证码登录 login by code
    @POST("/api/v1/user/smslogin")
    fun userVerifyCodeLogin(
        @Body userParam: UserParam
    ): Observable<BaseData<LoginResult>>

    //注销登录状态 logout
    @POST("/api/v1/user/loginout")
    fun loginOut(@Body empty: Any = Any()): Observable<BaseData<Any>>

    //注册 register
    @POST("/api/v1/user/registerbyphone")
    fun register(@Body userParam: UserParam): Observable<BaseData<RegisterResult>>

    //修改密码 update password
    @POST("/api/v1/user/updatepwd")
    fun changePwd(@Body changePwd: ChangePwdParam): Observable<BaseData<Any>>

    //重置密码 reset password
    @POST("/api/v1/user/resetpwd")
    fun resetPwd(@Body userParam: UserParam): Observable<BaseData<Any>>

    /**
     * Posts one StatisticsParam as an event record. The payload is typed Any, so callers can only
     * act on the BaseData envelope.
     */
    @POST("/api/v1/activity/eventrecord")
    fun appStatistics(@Body statisticsParam: StatisticsParam): Observable<BaseData<Any>>

    //请求用户信息 user Info
    @GET("/api/v1/user")
    fun getUserInfo(): Observable<BaseData<UserInfoResult>>

    /**
     * Paged like the other list calls, with pageNum and pageSize as query values. isUsed is sent
     * as an Int flag, not a Boolean, so the caller picks the numeric value the server expects.
     */
    @GET("/api/v1/activation/list")
    //获取激活码列表
    fun getUserActiveList(
        @Query("pageNum") pageNum:
        Int, @Query("pageSize") pageSize: Int, @Query("isUsed") isUsed: Int
    ):
            Observable<BaseData<ActiveCodeListResult>>

    @GET("/api/v1/app/lastversion")
    fun appUpdata(
        @Query("versionCode") versionCode: Int,
        @Query("versionName") versionName: String,
        @Query("channel") channel: String?
    ): Observable<BaseData<UpDataResult>>

    //获取用户优惠券列表
    @GET("/api/v1/coupon/list")
    fun getUserCouponList(
        @Query("pageNum") pageNum:
        Int, @Query("pageSize") pageSize: Int, @Query("isUsed") isUsed: Int
    ): Observable<BaseData<CouponListResult>>

    //故障反馈
    @POST("/api/v1/bugfeedback")
    fun feedbackBug(@Body feedbackBUGParam: FeedbackBUGParam): Observable<BaseData<BugFeedBackResult>>

    //获取故障反馈列表
    @GET("/api/v1/bugfeedback/list")
    fun getFeedbackList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: Int?
    ): Observable<BaseData<FeedbackResult>>

    //获取微信支付二维码
    @POST("/api/v1/pay/nativepreparepay")
    fun getWeChatQRPayInfo(@Body payInfo: QRPayInfoParam): Observable<BaseData<WeChatQROrderResult>>

    //轮寻支付状态
    @GET("/api/v1/pay/queryorder")
    fun checkOrderStatus(@Query("pay_channel") pay_channel:Int,@Query("plat") plat:Int,@Query("orderId") orderId:String?): Observable<BaseData<CheckOrderResult>>

    //支付宝支付
    @POST("/api/v1/pay/alipreparepay")
    fun getALiPayInfo(@Body payInfo: PayInfoParam): Observable<BaseData<ALiOrderResult>>

    //微信支付
    @POST("/api/v1/pay/preparepay")
    fun getPayInfo(@Body payInfo: PayInfoParam): Observable<BaseData<WeiXinOrderResult>>

    /**
     * orderId is nullable. When it is null, Retrofit drops the parameter, and the GET goes out
     * with no orderId at all.
     */
    @GET("/api/v1/pay/closeorder")
    fun closeOrder(@Query("orderId") orderId: String?): Observable<BaseData<Any>>

    //获取短信验证码
    @POST("/api/v1/cloud_phone/sms_send")
    fun requestVerificationCode(@Body smsSendParam: SmsSendParam): Observable<BaseDataCloudPhone<VerificationCodeResult>>

    // 校验短信验证码
    @POST("/api/v1/cloud_phone/check_sms_code")
    fun requestChangePassword(@Body changePasswordParam: ChangePasswordParam): Observable<BaseDataCloudPhone<Any>>

    /**
     * Reads the status of one device by its deviceId. Unlike the cloud_phone calls, no token
     * header is passed here.
     */
    @GET("/api/v1/device/status")
    fun getDeviceControl(@Query("deviceId") deviceId: String): Observable<BaseData<DeviceControlResult>>

    //请求后台映射
    @POST("/apps/encodeServerInfo")
    fun getDeviceConnectInfo(@Body control: ConnectControlParam): Observable<BaseData<DeviceConnectInfoResult>>

    //请求后台返回控制服务器地址
    @POST("/apps/subCtrlInfo")
    fun getDeviceControlInfo(@Body control: ConnectControlParam): Observable<BaseData<DeviceControlServerInfoResult>>

    //使用激活码
    @POST("/api/v1/activation/use")
    fun activationDevice(@Body activationCode: ActivationCodeParam): Observable<BaseData<Any>>

    //用户剩余云机时间
    @GET("/api/v1/lefttime")
    fun getLeftTime(@Query("deviceId") deviceId: String): Observable<BaseData<DeviceLeftTime>>

    // 获取支付订单信息
    @POST("/api/v1/cloud_phone/app/pay")
    fun requestDeviceByPay(@Header("token") token: String, @Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>>

    //获取阿里云文件上传信息
    @POST("/api/v1/cloud_phone/upload_user")
    fun getAliYunUploadInfo(@Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<AliYunUploadBean>>

    // 云机操作
    @POST("/api/v1/cloud_phone/app/dev_operate")
    fun requestDevOperate(@Header("token") token: String, @Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>>

    //批量云机操作
    @POST("/api/v1/deviceoperate")
    fun controlDevices(@Body param: ControlDevice): Observable<BaseData<Any>>

    /**
     * Cloud-phone registration, whose body is a free-form map serialized by the converter. Like
     * requestLogin and the forget_password call, it takes no token header, because these calls
     * come before the user holds one.
     */
    @POST("/api/v1/cloud_phone/app/register")
    fun requestRegister(@Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>>

    /**
     * Returns LoginResult1 inside BaseDataCloudPhone. It is a separate result type and envelope
     * from userLogin's LoginResult, so the two login flows cannot share result handling.
     */
    @POST("/api/v1/cloud_phone/app/login_phone")
    fun requestLogin(@Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<LoginResult1>>

    /**
     * Overloads the requestChangePassword that takes ChangePasswordParam. Kotlin picks the
     * overload from the argument type: passing a Map calls forget_password, while passing a
     * ChangePasswordParam calls check_sms_code, which is a different endpoint.
     */
    @POST("/api/v1/cloud_phone/app/forget_password")
    fun requestChangePassword(@Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<Any>>

    //用户云机列表
    @POST("/api/v1/cloud_phone/app/user_dev_list")
    fun requestUserDevicesList(@Header("token") token: String): Observable<BaseDataCloudPhone<UserDevicesListResult>>

    //    云机配置列表
    @POST("/api/v1/cloud_phone/app/config_list")
    fun requestConfigList(@Header("token") token: String): Observable<BaseDataCloudPhone<List<ConfigResult>>>

    /**
     * Returns the device list directly as List<DeviceInfoResult> inside BaseData, with no paging
     * parameters.
     */
    @GET("/api/v1/user/devices")
    fun getUserDevice(): Observable<BaseData<List<DeviceInfoResult>>>

    //获取用户网络状况
    @GET("/api/v1/telCommUniCaiTons")
    fun getUserNetWork(): Observable<BaseData<UserNetWorkResult>>

    /**
     * QQ and WeChat login both send the same ThreeLoginParam. They also parse the same LoginResult
     * as userLogin, so their success handling can match the password login.
     */
    @POST("/api/v1/user/qqlogin")
    fun qqLogin(@Body param: ThreeLoginParam): Observable<BaseData<LoginResult>>

    /**
     * Same shape as qqLogin, but aimed at the wechatlogin path.
     */
    @POST("/api/v1/user/wechatlogin")
    fun weixinLogin(@Body param: ThreeLoginParam): Observable<BaseData<LoginResult>>

    /**
     * The four msginfo/operate calls share one path, and the flag query selects the operation. The
     * defaults fill in flag, so callers normally leave it out. For example, getSystemNotice()
     * sends GET /api/v1/msginfo/operate?flag=systemmsg. Passing another flag would still parse the
     * reply as SystemNoticeResult.
     */
    @GET("/api/v1/msginfo/operate")
    fun getSystemNotice(@Query("flag") flag: String = "systemmsg"): Observable<BaseData<SystemNoticeResult>>

    /**
     * Same path as getSystemNotice. The default flag "noreadmsg" gives ?flag=noreadmsg, and the
     * reply is parsed as NoReadMsgResult.
     */
    @GET("/api/v1/msginfo/operate")
    fun getNoReadMsg(@Query("flag") flag: String = "noreadmsg"): Observable<BaseData<NoReadMsgResult>>

    /**
     * Retrofit appends query values in parameter order, with the defaulted flag last. For example,
     * getMessageCentre(1, 20, t) requests ?pageNum=1&pageSize=20&type=t&flag=list.
     */
    @GET("/api/v1/msginfo/operate")
    fun getMessageCentre(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String,
        @Query("flag") flag: String = "list"
    ): Observable<BaseData<MessageResult>>

    /**
     * Marks one message as read by sending msgId along with flag=readmsg. The reply is typed Any,
     * so only the envelope is checked.
     */
    @GET("/api/v1/msginfo/operate")
    fun readThisMsg(
        @Query("msgId") msgId: String,
        @Query("flag") flag: String = "readmsg"
    ): Observable<BaseData<Any>>

    /**
     * Paged event list that reuses MessageResult, so it can be handled with the same model as the
     * message centre.
     */
    @GET("/api/v1/msginfo/eventlist")
    fun getEventList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseData<MessageResult>>

    /**
     * Takes no parameters and parses into the same MessageResult type as getEventList.
     */
    @GET("/api/v1/msginfo/popupevent")
    fun getNewEventPopup(): Observable<BaseData<MessageResult>>

    /**
     * 获取用户上传文件列表信息
     */
    @POST("/api/v1/cloud_phone/app/user_file_list")
    fun requestUploadCompleteList(@Header("token") token: String): Observable<BaseDataCloudPhone<UserFileList>>

    /**
     * 用户上传文件操作
     */
    @POST("/api/v1/cloud_phone/app/user_file_operate")
    fun requestUserFileOperate(
        @Header("token") token: String,
        @Body jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>>

    /**
     * Cloud-phone user info, authorised by the token header and parsed as UserInfoResult1. It is
     * separate from getUserInfo, which uses the BaseData envelope and passes no header.
     */
    @POST("/api/v1/cloud_phone/app/user_info")
    fun requestUserInfo(@Header("token") token: String): Observable<BaseDataCloudPhone<UserInfoResult1>>

    /**
     * 获取文件上传列表
     */
    @GET("/api/v1/userfile/list")
    fun getUploadCompleteList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("uploadType") uploadType: String?): Observable<BaseData<UploadCompleteListResult>>

    /**
     * 其他用户上传文件列表
     */
    @GET("/api/v1/userfile/files")
    fun getUserFileList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("uploadType") uploadType: String, @Query("userId") userId: String): Observable<BaseData<UserFileListResult>>

    /**
     * 批量获取文件存储信息
     */
    @POST("/api/v1/userfile/checks")
    fun getServerFileInfo(@Body fileUploadListParam: FileUploadListParam): Observable<BaseData<FileUploadInfoListResult>>

    /**
     * 删除服务器上的文件
     */
    @POST("/api/v1/userfile/operate")
    fun deleteServerFile(@Body deleteParam: DeleteFileParam): Observable<BaseData<Any>>

    /**
     * 用户上传文件
     */
    @Multipart
    @POST("/api/v1/cloud_phone/upload")
    fun uploadFile(
        @Header("token") token: String,
        @Part("category") category: RequestBody,
        @Part("file_name") fileName: RequestBody,
        @Part("fname") name: RequestBody,
        @Part("file_size") fileSize: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<BaseDataCloudPhone<UploadFileData>>


    /**
     * 渠道同步及发放优惠券
     */
    @POST("/api/v1/coupon/channel")
    fun getChannelCoupon(@Body channel: ChannelCouponParam): Observable<BaseData<Any>>

    /**
     * Asks for a device's rotation by its serial. The payload is typed Any, so its runtime shape
     * depends on the converter and the caller must inspect it.
     */
    @GET("/api/v1/getRotation")
    fun getDevicesRotation(@Query("serial") serial: String): Observable<BaseData<Any>>

    //app云机即将过期的券
    @GET("/api/v1/coupon/willexpires")
    fun getCardTicketExpire(): Observable<BaseData<CardTickerExpireResult>>

    //订单记录列表
    @GET("/api/v1/order/list")
    fun getBusinessRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseData<BusinessRecordResult>>

    //    云机定价列表
    @GET("/api/v1/price/list")
    fun getPackageList(): Observable<BaseData<List<PackagesListResult>>>

    //产品列表
    @POST("/api/v1/cloud_phone/app/product/list")
    fun requestProductList(
        @Header("token") token: String,
        @Body jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<List<ProductResult>>>

    //修改设备昵称
    @POST("/api/v1/device/name")
    fun modifyDevicesName(@Body param: ModifyDeviceName): Observable<BaseData<Any>>

    //设备支持分辨率列表
    @POST("/api/v1/cloud_phone/app/phone_config_list")
    fun requestChangeDeviceConfigList(@Header("token") token: String): Observable<BaseDataCloudPhone<ChangeConfigResultList>>

    //修改设备支持分辨率，密度
    @POST("/api/v1/cloud_phone/app/get_phone_config")
    fun requestChangeDeviceConfig(
        @Header("token") token: String,
        @Body jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<ChangeConfigResult>>

    //修改设备名
    @POST("/api/v1/cloud_phone/app/modify_dev_name")
    fun requestModifyDevName(
        @Header("token") token: String,
        @Body
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>>

    //使用兑换码兑换时长
    @POST("/api/v1/cloud_phone/app/convert_cdkey")
    fun requestRedemptionCode(
        @Header("token") token: String,
        @Body
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<Any>>

    //微信支付
    @POST("/api/v1/cloud_phone/app/pay")
    fun requestWeiXinPayInfo(
        @Header("token") token: String,
        @Body
        jsonParams: Map<String, Any>
    ): Observable<BaseDataCloudPhone<WeiXinPayResult>>

    //APP最新测试版本
    @GET("/api/v1/app/newesttestversion")
    fun appUpdataBeta(@Query("versionCode") versionCode: Int): Observable<BaseData<UpDataResult>>

    //提交ping结果
    @POST("/api/v1/user/ping/info")
    fun commitPingResultListInfo(@Body pingResult: PingServerResultParam): Call<Any>

    //提交云机连接异常
    @POST("/api/v1/user/device/exception")
    fun commitDeviceException(@Body exceptionParam: DeviceExceptionParam): Call<Any>

    //云机服务器状态列表
    @GET("/api/v1/ping")
    fun getPingServerList(): Observable<BaseData<DevicePingServerInfo>>

    //查询订单状态
    @POST("/api/v1/pay/queryorder")
    fun queryOrderStatus(@Body queryOrderParam: QueryOrderParam): Observable<BaseData<Any>>

    // 获取阿里云应用更新信息
    @POST("/api/v1/cloud_phone/admin/app_list_type")
    fun requestAppUpdateInfo(@Body jsonParams: Map<String, Any>): Observable<BaseDataCloudPhone<AppUpdateInfoResult>>
}
