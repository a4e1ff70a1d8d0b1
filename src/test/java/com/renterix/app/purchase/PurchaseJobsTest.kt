/*
 * Tests purchases: renewing from the device card through the buy screen with WeChat or Alipay, QR
 * pay, pay callbacks checked with the server, and the paged order list. Orders are placed either
 * by the screens or directly with placeOrder, and the stub server's order status is what each test
 * checks at the end. answerOnce swaps each stub server's dispatcher, using reflection, to give a
 * single canned reply. The @After methods put back the real dispatchers and Rx's default error
 * handler, and set WXAPIFactory.paidForTests to false. With that flag false the WeChat flow ends
 * in the cancelled toast; with it true the app goes on to ask the server.
 */
package com.renterix.app.purchase

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.AppTestSupport.seen
import com.renterix.app.AppTestSupport.tap
import com.renterix.app.AppTestSupport.waitUntil
import com.renterix.app.R
import com.renterix.app.activitys.BusinessRecordActivity
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.activitys.WeChatQRPayActivity
import com.renterix.app.alipay.AliPayTools
import com.renterix.app.https.HttpRequest
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.weixin.WeChatTools
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.WXAPIFactory
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.util.concurrent.atomic.AtomicInteger
import com.jallero.cloudphone.wxapi.WXPayEntryActivity as AppPayEntry
import com.renterix.app.wxapi.WXPayEntryActivity as OldPayEntry

@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
    // These helpers are one per process and keep its Application; under Robolectric each test has a new one.
    @Before
    fun newProcess() { WeChatTools.instance = null; HttpRequest.instance = null }

    /**
     * paidForTests is a static switch, so resetting it keeps one test's paid state out of the
     * next.
     */
    @After
    fun unpaid() { WXAPIFactory.paidForTests = false }

    /**
     * Real dispatchers recorded by answerOnce, keyed by server, so they can be restored after the
     * test.
     */
    private val realAnswers = HashMap<MockWebServer, Dispatcher>()

    /**
     * Passing null to setErrorHandler returns Rx to its default handling of errors nobody
     * consumed.
     */
    @After
    fun realServer() { realAnswers.forEach { (s, d) -> s.dispatcher = d }; RxJavaPlugins.setErrorHandler(null) }

    /** The next request whose path holds [part] gets [reply] instead, as a failing or older server would answer;
     *  the count drops below 1 once it has. */
    private fun answerOnce(part: String, reply: MockResponse): AtomicInteger {
        // servers is a static field of StubServer, read through reflection; get(null) works only
        // because it is static.
        @Suppress("UNCHECKED_CAST")
        val servers = StubServer::class.java.getDeclaredField("servers").apply { isAccessible = true }.get(null) as List<MockWebServer>
        val left = AtomicInteger(1)
        for (s in servers) {
            // getOrPut keeps the first dispatcher seen, so a second answerOnce in a test wraps the
            // real one and drops the earlier override.
            val real = realAnswers.getOrPut(s) { s.dispatcher }
            s.dispatcher = object : Dispatcher() {
                // && skips non-matching requests without counting. The first match reads 1, gets
                // reply and leaves 0; a later match reads 0, leaves -1 and goes to the real
                // dispatcher.
                override fun dispatch(request: RecordedRequest) =
                    if (part in request.path!! && left.getAndDecrement() > 0) reply else real.dispatch(request)
            }
        }
        // Callers wait for this counter to fall below 1 to know the canned reply was sent.
        return left
    }

    /**
     * EasyRecyclerView keeps its RecyclerView as the first child of its first child.
     */
    private fun orderList(rec: BusinessRecordActivity) =
        (rec.findViewById<EasyRecyclerView>(R.id.recyclerView).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView

    private val app get() = RuntimeEnvironment.getApplication()

    /** Places an order the way the buy screen does; returns its number. */
    private fun placeOrder(channel: String): String {
        // Product 176 with an empty dev_id, authorised with the user_token kept in MMKV.
        UserSession.post("api/v1/cloud_phone/app/pay", """{"channel":"$channel","product_id":176,"dev_id":""}""",
            MMKVUtils.defaultHolder().decodeString("user_token"))
        // The newest order on the stub server is the one just placed.
        return StubServer.orders(UserSession.PHONE).last()
    }

    /** Starts [cls] through its own starter, called from another screen. */
    private fun <T : Activity> started(cls: Class<T>, start: (Activity) -> Unit): T {
        // A plain activity serves as caller, so the starter gets a context and its intent can be
        // read back.
        val from = Robolectric.setupActivity(Activity::class.java)
        start(from)
        return Robolectric.buildActivity(cls, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Opens buying from the card's renew button and waits for the package list. */
    private fun openBuy(): BuyPackageActivity {
        // UserSession.cardButton returns the Main screen and the button found on its device card.
        val (main, renew) = UserSession.cardButton(R.id.renewBtn)
        tap(renew)
        val buy = Robolectric.buildActivity(BuyPackageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Paying is only possible once the package list has at least one item.
        assertTrue(waitUntil { buy.binding.recyclerViewProduct.adapter!!.itemCount > 0 })
        return buy
    }

    /** Presses pay with WeChat; what WeChat answers is handed to the app's pay entry, as WeChat does. */
    private fun payWithWeChat(buy: BuyPackageActivity, beforeAnswer: (String) -> Unit = {}) {
        tap(buy.binding.buttonPay)
        val app = shadowOf(app)
        var answer: Intent? = null
        // Started activities are taken off the queue until WeChat's answer to the app's pay entry
        // appears; earlier intents are dropped.
        assertTrue(waitUntil { answer = app.nextStartedActivity; answer?.component?.className == AppPayEntry::class.java.name })
        // Gets the newest order number before the app hears WeChat's answer, so a test can mark it
        // paid first.
        beforeAnswer(StubServer.orders(UserSession.PHONE).last())
        Robolectric.buildActivity(AppPayEntry::class.java, answer).setup()
        // The condition never holds, so this only lets the app run for the full wait while it
        // handles the answer.
        waitUntil(1500) { false }
    }

    @Test
    fun renewWithWeChatIsNotPaidAndAlipayPlacesOrder() {
        val dev = UserSession.login()
        val buy = openBuy()
        // The first package is selected by default, with its price shown as "¥59.90".
        assertEquals("¥59.90", buy.binding.textViewProductPrice.text.toString())
        payWithWeChat(buy)
        // single() also proves that pressing pay placed exactly one order.
        val order = StubServer.orders(UserSession.PHONE).single()
        assertEquals("unpaid", StubServer.orderStatus(order))
        // The order request carries the renewed device's id.
        assertTrue(StubServer.log("http").any { it.path.endsWith("app/pay") && it.body.contains("\"dev_id\":\"$dev\"") })
        // With paidForTests false, WeChat's answer is a cancel: the screen toasts and stays open.
        assertEquals("支付已取消", toast())
        assertTrue(!buy.isFinishing)
        // The Alipay order is for the package chosen, here the second one.
        val list = buy.binding.recyclerViewProduct
        assertTrue(waitUntil { list.findViewHolderForAdapterPosition(1) != null })
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(buy.binding.layoutPayAli)
        tap(buy.binding.buttonPay)
        assertTrue(waitUntil { toast() == "订单已提交，请完成支付" })
        // The Alipay order is a second order; the WeChat one stays on the server.
        assertEquals(2, StubServer.orders(UserSession.PHONE).size)
        val alipay = StubServer.log("http").last { it.path.endsWith("app/pay") }.body
        assertTrue(alipay.contains("\"channel\":\"alipay\"") && alipay.contains("\"product_id\":176"))
    }

    @Test
    fun weChatPaidCountsOnlyWhenServerConfirms() {
        UserSession.login()
        val buy = openBuy()
        WXAPIFactory.paidForTests = true
        payWithWeChat(buy)
        // WeChat reports paid, but the server still has the order unpaid, so the app toasts a
        // verification failure and stays open.
        assertTrue(waitUntil { toast() == "订单验证失败！,请联系客服" })
        assertTrue(!buy.isFinishing)
        // Marking the order paid before the answer arrives makes the server confirm it, and the
        // buy screen finishes.
        payWithWeChat(buy) { StubServer.markPaid(it) }
        assertTrue(waitUntil { toast() == "套餐购买成功！" })
        assertTrue(buy.isFinishing)
    }

    @Test
    fun buyingIsRefusedWhenTheServerRefusesTheSession() {
        UserSession.login()
        // Clearing the stub server drops the logged-in user's session.
        StubServer.reset() // the server no longer knows the session
        val buy = started(BuyPackageActivity::class.java) { BuyPackageActivity.starter(it) }
        // Without a package list, pay only toasts the choose-package hint and no order request is
        // sent.
        assertTrue(waitUntil { toast() == "获取套餐列表失败" })
        tap(buy.binding.buttonPay)
        assertEquals("请选择套餐", toast())
        assertTrue(StubServer.log("http").none { it.path.endsWith("app/pay") })
    }

    @Test
    fun qrPayShowsOrderFindsItUnpaidAndClosesOnLeaving() {
        UserSession.login()
        // Starts the QR screen for package "176" with no device or coupon.
        val qr = started(WeChatQRPayActivity::class.java) { WeChatQRPayActivity.starter(it, "周卡", "176", null, null) }
        assertTrue(waitUntil { qr.findViewById<TextView>(R.id.packageOrderText).text.isNotEmpty() })
        val order = qr.findViewById<TextView>(R.id.packageOrderText).text.toString()
        // The order shown on screen must be the only one on the server for this user.
        assertEquals(listOf(order), StubServer.orders(UserSession.PHONE))
        assertTrue(qr.findViewById<ImageView>(R.id.packageQR).drawable != null)
        tap(qr.findViewById(R.id.completePayBtn))
        // Asking after payment while the order is still unpaid toasts "未支付" and keeps the screen
        // open.
        assertTrue(waitUntil { toast() == "未支付" })
        assertTrue(!qr.isFinishing)
        // The user leaves with the back button; Robolectric's onBackPressed marks the activity finished without running
        // its finish(), which on a device closes the order, so finish() is called as Android's back handling would.
        seen(qr.findViewById<View>(com.jallero.cloudphone.R.id.backBtn))
        qr.finish()
        // finish() must close the order on the server.
        assertTrue(waitUntil { StubServer.orderStatus(order) == "closed" && qr.isFinishing })
    }

    @Test
    fun weChatCallbackAsksServerWhichSaysUnpaid() {
        UserSession.login()
        // The older pay entry's order is stored under order_id before the callback arrives.
        SharedPreferencesUtil.saveData(app, "order_id", placeOrder("wxpay"))
        WXAPIFactory.paidForTests = true
        // The request fields are filler; with paidForTests true, the SDK answers as if paid.
        WXAPIFactory.createWXAPI(app, "app").sendReq(PayReq().apply {
            appId = "a"; partnerId = "p"; prepayId = "x"; nonceStr = "n"; timeStamp = "1"; packageValue = "Sign=WXPay"; sign = "s"
        })
        // The answer is pointed at the older pay entry so that class handles it.
        val answer = shadowOf(app).nextStartedActivity.setClassName(app, OldPayEntry::class.java.name)
        val entry = Robolectric.buildActivity(OldPayEntry::class.java, answer).setup().get()
        assertTrue(waitUntil { toast() == "订单验证失败！,请联系客服" })
        assertTrue(entry.isFinishing)
        // The entry must have asked queryorder by GET before showing the failure and finishing.
        assertTrue(StubServer.log("http").any { it.method == "GET" && it.path.startsWith("/api/v1/pay/queryorder") })
    }

    @Test
    fun alipaySuccessIsCheckedWithServerWhichSaysUnpaid() {
        UserSession.login()
        val buy = started(BuyPackageActivity::class.java) { BuyPackageActivity.starter(it) }
        val order = placeOrder("alipay")
        // The test places the order itself, then calls pay on the tools bound to the buy screen.
        val tools = AliPayTools(buy).apply { pay(order, "") }
        // The Alipay SDK hands its result to the tools' handler.
        val handler = AliPayTools::class.java.getDeclaredField("mHandler").apply { isAccessible = true }.get(tools) as Handler
        // The message copies the SDK result that the test treats as success, so the tools go on to
        // check with the server.
        handler.obtainMessage(AliPayTools.SDK_PAY_FLAG, mapOf("resultStatus" to "9000", "result" to "")).sendToTarget()
        assertTrue(waitUntil { toast() == "未支付" })
        // The newest request must carry the order's id for the server check.
        assertTrue(StubServer.log("http").last().body.contains("\"orderId\":\"$order\""))
        assertEquals("unpaid", StubServer.orderStatus(order))
    }

    @Test
    fun ordersArePaged() {
        UserSession.login()
        // Twelve orders need two pages in the record list.
        repeat(12) { placeOrder("alipay") }
        val rec = started(BusinessRecordActivity::class.java) { BusinessRecordActivity.starter(it) }
        val list = (rec.findViewById<EasyRecyclerView>(R.id.recyclerView).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        val rows = list.adapter as RecyclerArrayAdapter<*>
        // Waits for the first page before scrolling to start the next load.
        assertTrue(waitUntil { rows.count >= 10 })
        list.scrollToPosition(10)
        // A total of exactly 12 shows that page 2 was appended once.
        assertTrue(waitUntil { rows.count == 12 })
        assertTrue(StubServer.log("http").any { it.path.contains("order/list?pageNum=2") })
    }

    @Test
    fun failedOrderPageIsAskedAgainWhenTheErrorRowIsTapped() {
        UserSession.login()
        repeat(12) { placeOrder("alipay") }
        // Page 2 fails once with status 500; asking again reaches the real dispatcher.
        answerOnce("order/list?pageNum=2", MockResponse().setResponseCode(500))
        val rec = started(BusinessRecordActivity::class.java) { BusinessRecordActivity.starter(it) }
        val list = orderList(rec)
        val rows = list.adapter as RecyclerArrayAdapter<*>
        assertTrue(waitUntil { rows.count >= 10 })
        list.scrollToPosition(10)
        val error = rec.getString(R.string.unknown_error_text)
        // Position 10 is the first row after the first page; its first child must show the
        // unknown-error text.
        assertTrue(waitUntil { ((list.findViewHolderForAdapterPosition(10)?.itemView as? ViewGroup)?.getChildAt(0) as? TextView)?.text == error })
        // Tapping the error row must ask for page 2 again; this time the real answer fills the
        // list to 12.
        tap(list.findViewHolderForAdapterPosition(10)!!.itemView)
        assertTrue(waitUntil { rows.count == 12 })
    }

    @Test
    fun ordersReplyWithoutOrderListShowsNoOrders() {
        UserSession.login()
        val errors = ArrayList<Throwable>()
        // Errors that no subscriber handles are collected here instead of going to Rx's default
        // handler.
        RxJavaPlugins.setErrorHandler { errors += it }
        val answered = answerOnce("order/list?pageNum=1", MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""{"code":200,"message":"success","result":{"total":0}}"""))
        val rec = started(BusinessRecordActivity::class.java) { BusinessRecordActivity.starter(it) }
        // The canned reply has been sent once the counter is below 1.
        assertTrue(waitUntil { answered.get() < 1 })
        // Gives any late error up to the full wait to appear before the list is checked.
        waitUntil(1500) { errors.isNotEmpty() }
        assertEquals(emptyList<Throwable>(), errors)
        // The reply without orders must leave the list empty and raise no error.
        assertEquals(0, (orderList(rec).adapter as RecyclerArrayAdapter<*>).count)
    }
}
