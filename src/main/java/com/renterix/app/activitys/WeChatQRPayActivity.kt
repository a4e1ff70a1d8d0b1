/*
 * Shows a WeChat QR code for buying a package and tracks that order until it is paid or closed.
 * initView reads the package, device and coupon extras that starter puts on the intent, then asks
 * the server for QR pay info. The reply fills in the price and order number and is turned into a
 * QR bitmap. orderId is the shared state: updateUI sets it, and it is cleared once payment is
 * confirmed or the order is closed. The complete-payment button queries the order status, and
 * finish is intercepted so that leaving with an open order first asks the server to close it.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.renterix.app.R
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.QRPayInfoParam
import com.renterix.app.https.param.QueryOrderParam
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.WeChatQROrderResult
import com.renterix.app.statistic.UMCustomEvents
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MetaDataUtil
import com.renterix.app.util.Px2Dpi
import com.renterix.app.util.QRCodeUtil
import com.renterix.app.util.showToast

class WeChatQRPayActivity : BaseUIActivity() {

    private var packageId: String? = null
    private var packageTitle: String? = null
    private var deviceId: String? = null
    private var couponId: String? = null

    /**
     * Server order number from the last QR reply. While it is non-null an order counts as open:
     * finish will close it, and the complete-payment button can query it.
     */
    private var orderId: String? = null

    /**
     * The subscribers are built on first use and then kept, so repeated requests reuse the same
     * callback object.
     */
    private var payQRInfoListener: HttpSimpleSubscriber<WeChatQROrderResult>? = null

    private var closeOrderListener: ProgressSubscriber<Any>? = null

    private var orderStatusListener: ProgressSubscriber<Any>? = null

    private lateinit var localBroadcastManager: LocalBroadcastManager

    override fun getContentViewId(): Int {
        return R.layout.activity_wechat_qr_pay
    }

    override fun getTitleId(): Int {
        return R.string.wechat_qr_pay_title
    }

    override fun initView() {
        super.initView()
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        packageId = intent.getStringExtra(PACKAGE_ID)
        packageTitle = intent.getStringExtra(PACKAGE_NAME)
        deviceId = intent.getStringExtra(DEVICE_ID)
        couponId = intent.getStringExtra(COUPON_ID)
        val packageNameText = findViewById<TextView>(R.id.packageNameText)
        packageNameText.text = packageTitle
        // Without a package id no request is sent, so the screen shows no QR code or order and
        // only a toast explains why.
        packageId?.let {
            getQRPayInfo(it, deviceId, couponId)
        } ?: showToast(getString(R.string.package_info_get_fail))
    }

    override fun initEvent() {
        super.initEvent()
        val completePayBtn = findViewById<TextView>(R.id.completePayBtn)
        completePayBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Before the QR reply arrives orderId is null, so pressing the button only shows a
                // toast.
                orderId?.let {
                    checkOrderStatus(it)
                } ?: showToast(getString(R.string.request_order_info_fail_text))
            }
        })
    }

    /**
     * Finishing takes two passes when an order is open: the first call only starts closeOrder,
     * whose callbacks clear orderId and call finish again, and that second call reaches
     * super.finish.
     */
    override fun finish() {
        orderId?.let {
            closeOrder(it)
        } ?: super.finish()
    }

    private fun closeOrder(order: String) {
        if (closeOrderListener == null) {
            closeOrderListener = object : ProgressSubscriber<Any>(this, "正在关闭订单中...") {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("closeOrder", "retData=$retData")
                    // orderId is cleared before finish so that the second pass goes to
                    // super.finish instead of back into closeOrder.
                    orderId = null
                    finish()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("closeOrder", "errorCode=${errorCode}-----msg=$msg")
                    showToast(msg)
                    // It is cleared on error too, so the screen can still exit when the close
                    // request fails.
                    orderId = null
                    finish()
                }
            }
        }
        HttpRequest.getInstance(this).closeOrder(order, this, closeOrderListener)
    }

    private fun getQRPayInfo(itemId: String, deviceId: String?, couponId: String?) {
        if (payQRInfoListener == null) {
            payQRInfoListener = object : HttpSimpleSubscriber<WeChatQROrderResult>(this) {
                override fun onSubscriberNext(retData: WeChatQROrderResult?) {
                    LogUtil.e(TAG, "retData=$retData")
                    // Only a null body takes the fallback: the let block ends with a constructor
                    // call, so its value is never null.
                    retData?.let {
                        updateUI(it)
                        UMCustomEvents(this@WeChatQRPayActivity, "place_order", packageTitle
                                ?: "")
                    } ?: {
                        showToast(getString(R.string.request_order_info_fail_text))
                        qrCodeShowFail()
                    }()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e(TAG, "errorCode=${errorCode}-----msg=$msg")
                    showToast(msg)
                    qrCodeShowFail()
                }
            }
        }
        // The channel name read from the app's manifest metadata is sent along with the order.
        val channel = MetaDataUtil.getMetaDataFromApp(this, "UMENG_CHANNEL")
        // If a device id is given it is sent as a one-element array, otherwise null is sent; the
        // other literal arguments are the same in both cases.
        val param = deviceId?.run {
            QRPayInfoParam(22, 1, itemId, "NATIVE", arrayOf(this), couponId, channel)
        } ?: {
            QRPayInfoParam(22, 1, itemId, "NATIVE", null, couponId, channel)
        }()
        HttpRequest.getInstance(this).getWeChatQRPayInfo(param, this, payQRInfoListener)
        // Switches to the spinner state while the request runs; the success or failure path
        // replaces it later.
        qrCodeLoading()
    }

    private fun qrCodeShowSuccess() {
        val loadingBox = findViewById<LinearLayout>(R.id.loadingBox)
        loadingBox.visibility = View.GONE
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        val tipTextView = findViewById<TextView>(R.id.tipTextView)
        tipTextView.text = getString(R.string.loading_qr_code)
        tipTextView.visibility = View.GONE
    }

    private fun qrCodeLoading() {
        val loadingBox = findViewById<LinearLayout>(R.id.loadingBox)
        loadingBox.visibility = View.VISIBLE
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val tipTextView = findViewById<TextView>(R.id.tipTextView)
        tipTextView.text = getString(R.string.loading_qr_code)
        tipTextView.visibility = View.VISIBLE
    }

    private fun qrCodeShowFail() {
        val loadingBox = findViewById<LinearLayout>(R.id.loadingBox)
        loadingBox.visibility = View.VISIBLE
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        val tipTextView = findViewById<TextView>(R.id.tipTextView)
        tipTextView.text = getString(R.string.loading_qr_code_fail)
        tipTextView.visibility = View.VISIBLE
    }

    private fun updateUI(retData: WeChatQROrderResult) {
        val packagePriceText = findViewById<TextView>(R.id.packagePriceText)
        // The amount string is shown followed by the currency unit text.
        packagePriceText.text = retData.amount + getString(R.string.rmb_unit_text)
        // Stored before the QR code is drawn, so the button and finish can use this order even if
        // building the bitmap then fails.
        orderId = retData.orderid
        val packageOrderText = findViewById<TextView>(R.id.packageOrderText)
        packageOrderText.text = retData.orderid
        createQRCode(retData.codeUrl)
    }

    /**
     * A null URL, an empty URL, a null bitmap and a thrown exception all end the same way: a toast
     * and the failure state.
     */
    private fun createQRCode(url: String?) {
        url?.run {
            if (this.isNotEmpty()) {
                try {
                    // The QR bitmap is requested at 250 dp converted to pixels for this screen's
                    // density.
                    val code = QRCodeUtil.createQRCode(this, Px2Dpi.convertDpToPixel(this@WeChatQRPayActivity, 250.0f).toInt())
                    code?.let {
                        findViewById<ImageView>(R.id.packageQR).setImageBitmap(it)
                        qrCodeShowSuccess()
                    } ?: {
                        showToast(getString(R.string.creat_qr_code_fail))
                        qrCodeShowFail()
                    }()
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast(getString(R.string.creat_qr_code_fail))
                    qrCodeShowFail()
                }
            } else {
                showToast(getString(R.string.creat_qr_code_fail))
                qrCodeShowFail()
            }
        } ?: {
            showToast(getString(R.string.creat_qr_code_fail))
            qrCodeShowFail()
        }()
    }

    /**
     * 查询订单状态
     */
    private fun checkOrderStatus(orderId: String) {
        if (orderStatusListener == null) {
            orderStatusListener = object : ProgressSubscriber<Any>(this, "正在验证订单中...") {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("checkOrderStatus", "retData=$retData")
                    // Any successful reply counts as paid; the body is only logged.
                    check()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("checkOrderStatus", "errorCode=${errorCode}-----msg=$msg")
                    // On error orderId stays set, so the user can press the button again, and
                    // leaving the screen still closes the order.
                    showToast(msg)
                }
            }
        }
        val param = QueryOrderParam(22, 1, orderId)
        HttpRequest.getInstance(this).queryOrderStatus(param, this, orderStatusListener)
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this app process
     * get the update_device_list action with its update_state extra.
     */
    private fun updateMainDeviceList(status: String) {
        val intent = Intent("update_device_list")
        intent.putExtra("update_state", status)
        localBroadcastManager.sendBroadcast(intent)
    }

    private fun check() {
        showToast("套餐购买成功！")
        // Cleared so that a later finish does not try to close the paid order; check itself does
        // not finish this activity.
        orderId = null
        updateMainDeviceList("ALiPaySuccess")
        BusinessRecordActivity.starter(this, true)
        UMCustomEvents(this, "order_complete")
        BuyPackageActivity.isCoupon = true
    }

    companion object {

        private const val TAG = "WeChatQRPayActivity"

        private const val PACKAGE_NAME = "packageName"

        private const val PACKAGE_ID = "packageId"

        private const val DEVICE_ID = "deviceId"

        private const val COUPON_ID = "couponId"

        /**
         * Only packageName and packageId are always put; a null deviceId or couponId is left out,
         * and initView then reads it back as null.
         */
        fun starter(ctx: Context, packageName: String, packageId: String, deviceId: String?, couponId: String?) {
            val intent = Intent(ctx, WeChatQRPayActivity::class.java)
            intent.putExtra(PACKAGE_NAME, packageName)
            intent.putExtra(PACKAGE_ID, packageId)
            deviceId?.let { intent.putExtra(DEVICE_ID, it) }
            couponId?.let { intent.putExtra(COUPON_ID, it) }
            ctx.startActivity(intent)
        }
    }
}
