/*
 * Receives WeChat payment results and, when a payment succeeds, asks the server to confirm the
 * order before telling the user. onCreate and onNewIntent pass each intent to api.handleIntent,
 * which calls onResp, and only responses of type 5 are acted on, keyed by errCode. On success, the
 * order id saved under "order_id" in shared preferences goes to checkOrderStatus, whose subscriber
 * passes the server's CheckOrderResult to check and then finishes. check treats a trade_state of
 * "SUCCESS" as paid: it broadcasts WEIXINPAYSUCCESS in-app, opens BusinessRecordActivity and sets
 * BuyPackageActivity.isCoupon.
 */
package com.renterix.app.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renterix.app.activitys.BusinessRecordActivity
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.CheckOrderResult
import com.renterix.app.statistic.UMCustomEvents
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class WXPayEntryActivity : RxAppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI
    /**
     * Obtained in onCreate and used only by updateMainDeviceList to send the in-app broadcast.
     */
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Built on the first checkOrderStatus call and reused for every later order check.
     */
    private var orderStatusListener: ProgressSubscriber<CheckOrderResult>? = null
    private var closeOrderListener: ProgressSubscriber<Any>? = null

    val TAG = this::class.java.simpleName
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        try {
            // A false result means the intent is not an SDK callback, so no onResp will arrive and
            // the activity finishes itself.
            if (!api.handleIntent(intent, this)) {
                LogUtil.d(TAG, "参数不合法，未被SDK处理，退出")
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
        LogUtil.e(TAG, "onNewIntent")
    }

    override fun onReq(baseReq: BaseReq?) {
        LogUtil.e(TAG, "onReq")
    }

    override fun onResp(resp: BaseResp?) {
        val type = resp?.type
        LogUtil.e(TAG, "resp?.type=" + type)
        LogUtil.e(TAG, "baseResp?.errCode=" + resp?.errCode)
        // A null resp or any other type is ignored and leaves the activity open; within type 5,
        // error codes other than -2, 0 and -1 are ignored too.
        if (resp != null && type == 5) { /*ConstantsAPI.COMMAND_PAY_BY_WX*/
            val orderId: String
            when (resp.errCode) {
                -2 // 用户取消
                -> {
                    ToastUtil.show(this, "取消支付")
                    finish() //退出本界面
                }
                0 // 支付成功
                -> {
                    UMCustomEvents(this, "pay_complete")
                    // The default of an empty string means a missing stored id ends up in the else
                    // branch, which asks the user to contact support.
                    orderId = SharedPreferencesUtil.getData(this@WXPayEntryActivity,
                        "order_id", "") as String
                    if (orderId.isNotEmpty()) {
                        checkOrderStatus(orderId)
                    } else {
                        ToastUtil.show(this, "获取订单信息失败,请联系客服")
                        finish()
                    }
                }
                -1 // 支付错误
                -> {
                    ToastUtil.show(this, "支付错误")
                    finish()
                }
            }
        }
    }

    private fun updateMainDeviceList(status: String) {
        // Local broadcasts stay inside the app process; receivers registered for
        // "update_device_list" read the status from the "update_state" extra.
        val intent = Intent("update_device_list")
        intent.putExtra("update_state", status)
        //将广播发送出去
        localBroadcastManager.sendBroadcast(intent)
    }

    private fun closeOrder(orderId: String) {
        if (closeOrderListener == null) {
            closeOrderListener = object : ProgressSubscriber<Any>(this, "正在关闭订单中...") {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("closeOrder", "retData=" + retData)
                    finish()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("closeOrder", "errorCode=" + errorCode + "-----msg=" + msg)
                    ToastUtil.show(this@WXPayEntryActivity, msg)
                    finish()
                }
            }
        }
        HttpRequest.getInstance(this).closeOrder(orderId, this, closeOrderListener)
    }

    private fun checkOrderStatus(orderId: String) {
        if (orderStatusListener == null) {
            orderStatusListener =
                object : ProgressSubscriber<CheckOrderResult>(this, "正在验证订单中...") {
                    // The activity finishes after check runs, whatever the trade state turned out
                    // to be.
                    override fun onSubscriberNext(retData: CheckOrderResult?) {
                        LogUtil.e("checkOrderStatus", "retData=" + retData)
                        check(retData)
                        finish()
                    }

                    // Network or server failures toast the message and close the screen without
                    // calling check.
                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("checkOrderStatus", "errorCode=" + errorCode + "-----msg=" + msg)
                        ToastUtil.show(this@WXPayEntryActivity, msg)
                        finish()
                    }
                }
        }
        // 22：微信支付的订单类型
        HttpRequest.getInstance(this)
            .checkOrderStatus(22, orderId, this, orderStatusListener)
    }

    /**
     * Only the exact, case-sensitive string "SUCCESS" counts as paid; a null result or any other
     * trade_state shows the same failure toast.
     */
    fun check(data: CheckOrderResult?) {
        data?.let {
            if (it.trade_state == "SUCCESS") {
                ToastUtil.show(this, "套餐购买成功！")
                updateMainDeviceList(WEIXINPAYSUCCESS)
                BusinessRecordActivity.starter(this, true)
                UMCustomEvents(this, "order_complete")
                BuyPackageActivity.isCoupon = true
            } else {
                ToastUtil.show(this, "订单验证失败！,请联系客服")
            }
        } ?: kotlin.run {
            ToastUtil.show(this, "订单验证失败！,请联系客服")
        }
    }

    companion object {
        /**
         * Sent as the "update_state" extra, so receivers can compare against this constant to tell
         * that a purchase succeeded.
         */
        const val WEIXINPAYSUCCESS = "WeiXInPaySuccess"
    }


}
