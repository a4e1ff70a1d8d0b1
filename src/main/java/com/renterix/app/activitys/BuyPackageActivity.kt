/*
 * Hosts the package-purchase screen; its UI logic lives in BuyPackageView with a
 * BuyPackagePresenter, created lazily when initView first touches it. The starters put device id,
 * number and optional name, a UserDevices object, or a coupon into the launch intent. The activity
 * registers a receiver for the WeChat pay broadcast in initView, passes the result code to the
 * view, and unregisters the receiver in onDestroy. A coupon chosen in MyCouponActivity is stored
 * on return, and the shared isCoupon flag decides whether the stored coupon is dropped on restart.
 */
package com.renterix.app.activitys

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.jallero.cloudphone.wxapi.WXPayEntryActivity
import com.renterix.app.R
import com.renterix.app.databinding.ActivityMemberCenter1Binding
import com.renterix.app.model.CouponResult
import com.renterix.app.model.UserDevices
import com.renterix.app.mvp.buypackage.BuyPackagePresenter
import com.renterix.app.mvp.buypackage.BuyPackageView
import com.timmy.mvp.BaseView

class BuyPackageActivity : BaseActivity() {

    companion object {

        const val DEVICE_ID = "device_id"
        const val DEVICE_NAME = "device_name"
        const val DEVICE_NO = "device_no"
        const val EXTRA_USER_DEVICES = "extra_user_devices"
        const val ORDER_ID = "order_id"
        private const val TAG = "BuyPackageActivity"
        /**
         * Kept in the companion, so it is shared by every instance and outlives any one activity.
         * It is set to false when a coupon comes back, and onRestart clears the stored coupon
         * while it is true.
         */
        var isCoupon = false
        //启动活动
        fun starter(ctx: Context){
            ctx.startActivity(Intent(ctx, BuyPackageActivity::class.java))
        }

        //启动活动
        fun starter(ctx: Context, deviceId: String, deviceDID: String){
            val intent = Intent(ctx, BuyPackageActivity::class.java)
            intent.putExtra(DEVICE_ID, deviceId)
            intent.putExtra(DEVICE_NO, deviceDID)
            ctx.startActivity(intent)
        }

        //启动活动
        fun starter(ctx: Context, deviceId: String, deviceDID: String, deviceName: String?){
            val intent = Intent(ctx, BuyPackageActivity::class.java)
            intent.putExtra(DEVICE_ID, deviceId)
            intent.putExtra(DEVICE_NO, deviceDID)
            // The name extra is added only when a name is given.
            deviceName?.let {
                intent.putExtra(DEVICE_NAME, deviceName)
            }
            ctx.startActivity(intent)
        }

        fun starter(ctx: Context, userDevices: UserDevices){
            var intent = Intent(ctx, BuyPackageActivity::class.java)
            intent.putExtra(EXTRA_USER_DEVICES, userDevices)
            ctx.startActivity(intent)
        }

        //启动活动
        fun starter(ctx: Context, data: CouponResult?) {
            var intent = Intent(ctx, BuyPackageActivity::class.java)
            // Stored under the key "couponResult", the same key onActivityResult reads back.
            data?.run {
                intent.putExtra("couponResult", data)
            }
            ctx.startActivity(intent)
        }
    }

    /**
     * Declared as BaseView, so callers cast it to BuyPackageView. It is created on first use in
     * initView.
     */
    private val buyPackageView : BaseView<BuyPackageView> by lazy {
        BuyPackageView(this)
            .addPresenter(BuyPackagePresenter())
    }

    /**
     * Assigned in getViewBindingView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMemberCenter1Binding

    private var couponId: String? = null
    private var couponResult: CouponResult? = null

    override fun getViewBindingView(): View {
        binding = ActivityMemberCenter1Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_center1
    }

    override fun userViewBinding(): Boolean {
        return true
    }

    override fun initView() {
        (buyPackageView as BuyPackageView).init()

        // 监听微信支付结果广播
        val intentFilter = IntentFilter()
        intentFilter.addAction(WXPayEntryActivity.WX_BROADCAST_ACTION)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        registerReceiver(
            mBroadcastReceiver,
            intentFilter,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so each instance removes its own receiver.
        unregisterReceiver(mBroadcastReceiver)
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra yields 999, and a null intent passes null on to the view.
            val result = intent?.getIntExtra("result_code", 999)
          (buyPackageView as BuyPackageView).checkWeiXinPayResult(result)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, and of those only the coupon request; everything
        // else is ignored.
        when (resultCode == RESULT_OK) {
            true -> {
                when (requestCode) {
                    MyCouponActivity.REQUESTCODE ->  {
                        data?.let {
                            isCoupon = false
                            // Replaces the stored coupon; couponId is left unchanged here.
                            couponResult = data.getParcelableExtra(
                                "couponResult"
                            )

                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes any loading indicator when the screen leaves the foreground.
        dismissLoading()
    }

    override fun onRestart() {
        super.onRestart()
        // Drops both the coupon id and the coupon object while the shared flag is set.
        if (isCoupon) {
            couponId = null
            couponResult = null
        }
    }

}
