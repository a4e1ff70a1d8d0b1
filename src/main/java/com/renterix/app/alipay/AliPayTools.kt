/*
 * Handles the outcome of an Alipay payment and confirms it with the server. pay records the order
 * id; the Alipay result later arrives at mHandler as an SDK_PAY_FLAG message carrying a result
 * map. A "9000" status leads to a server query on that order. The query's success callback runs
 * check, which shows a toast, sends a local broadcast, opens the business record screen, logs an
 * analytics event and sets a shared flag. The two request subscribers are created once and then
 * reused.
 */
package com.renterix.app.alipay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.renterix.app.activitys.BusinessRecordActivity
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.QueryOrderParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.statistic.UMCustomEvents
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.trello.rxlifecycle2.LifecycleProvider

class AliPayTools(private val activity: Activity) {
    companion object {
        const val ALIPAYSUCCESS = "ALiPaySuccess"    //支付完成广播
        const val TAG = "AliPayTools"
        /**
         * mHandler acts only on messages with this what value; it ignores every other value.
         */
        const val SDK_PAY_FLAG = 666
    }

    /**
     * Stays null until pay is called; a successful payment result with no order id shows a
     * contact-support toast instead of verifying.
     */
    private var orderId: String? = null


    /**
     * Built on the first status query and reused after that, so every query shares one subscriber
     * and its loading text.
     */
    private var orderStatusListener: ProgressSubscriber<Any>? = null

    private var closeOrderListener: ProgressSubscriber<Any>? = null

    /**
     * Broadcasts sent through this reach only receivers registered in this app process.
     */
    private val localBroadcastManager = LocalBroadcastManager.getInstance(activity)


    /**
     * Stores the id that a later "9000" result is verified against; a second call replaces it.
     */
    fun pay(orderId: String, orderInfo: String, isShowPayLoading: Boolean = true) {
        this.orderId = orderId
    }

    //关闭支付宝订单
    private fun closeOrder(orderId: String) {
        if (closeOrderListener == null) {
            closeOrderListener =
                object : ProgressSubscriber<Any>(activity, "正在关闭订单中...") {
                    override fun onSubscriberNext(retData: Any?) {
                        LogUtil.e("closeOrder", "retData=$retData")
                    }

                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("closeOrder", "errorCode=$errorCode-----msg=$msg")
                        ToastUtil.show(this@AliPayTools.activity, msg)
                    }
                }
        }
        // The cast requires the activity to implement LifecycleProvider, otherwise it throws
        // ClassCastException.
        HttpRequest.getInstance(activity).closeOrder(orderId, activity as LifecycleProvider<*>, closeOrderListener)
    }

    //获取订单的状态
    private fun checkOrderStatus(orderId: String) {
        if (orderStatusListener == null) {
            orderStatusListener =
                object : ProgressSubscriber<Any>(activity, "正在验证订单中...") {
                    override fun onSubscriberNext(retData: Any?) {
                        LogUtil.e("checkOrderStatus", "retData=$retData")
                        // Only a successful server reply reaches check; an error shows the message
                        // as a toast and none of the success steps run.
                        check()
                    }

                    override fun onSubscriberError(errorCode: Int, msg: String) {
                        LogUtil.e("checkOrderStatus", "errorCode=$errorCode-----msg=$msg")
                        ToastUtil.show(this@AliPayTools.activity, msg)
                    }
                }
        }

        HttpRequest.getInstance(activity).queryOrderStatus(
            QueryOrderParam(
                50,
                1,
                orderId
            ), activity as LifecycleProvider<*>, orderStatusListener
        )
    }

    /**
     * Runs after the server confirms the order, doing its steps in order: toast, broadcast, record
     * screen, analytics, flag.
     */
    fun check() {
        ToastUtil.show(activity, "套餐购买成功！")

        //发送广播通知回首页页面修改状态
        updateMainDeviceList(ALIPAYSUCCESS)
        BusinessRecordActivity.starter(activity, true)

        UMCustomEvents(this, activity, "order_complete")

        // A static flag on BuyPackageActivity, so it stays true for later readers.
        BuyPackageActivity.isCoupon = true
    }

    //广播通知刷新界面修改硬件状态
    private fun updateMainDeviceList(status: String) {
        // A receiver must filter on this action and read "update_state", which here always holds
        // ALIPAYSUCCESS.
        val intent = Intent("update_device_list")
        intent.putExtra("update_state", status)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Handler() binds to the Looper of the thread that constructs AliPayTools, so that thread must
     * have one.
     */
    private val mHandler =
        @SuppressLint("HandlerLeak")
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        // Unchecked cast: obj must hold a Map<String, String>, or this throws.
                        val map = msg.obj as Map<String, String>
                        val payResult = PayResult(map)
                        val resultInfo = payResult.result// 同步返回需要验证的信息

                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付宝返回此次支付操作的状态，状态码为9000则代表支付成功
                            LogUtil.e(TAG, "success resultInfo=$resultInfo")
                            orderId?.let { checkOrderStatus(it) }
                                ?: ToastUtil.show(activity, "获取订单信息失败,请联系客服")
                        } else {
                            // Any other status, including a null one, is only logged.
                            LogUtil.e(TAG, "fail resultInfo=$resultInfo")
                        }
                    }
                    else -> {
                    }
                }
            }
        }

}
