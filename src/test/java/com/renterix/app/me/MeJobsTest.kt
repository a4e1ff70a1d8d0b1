/*
 * Tests Me-tab features end to end against the stub server: activation codes, coupons, the message
 * centre, sharing, third-party login, and the login prompt for guests. Most tests log in through
 * the real login screen with meTab, then move between screens by tapping views. At each step they
 * build the activity the previous one started with open. The companion helpers are shared with
 * LegacyScreensTest. until advances the main looper 16 ms per check, so posted work and layout
 * happen. row waits until a list holds data at a position. click clears the latest toast before
 * tapping, so toastIs checks only see new toasts.
 */
package com.renterix.app.me

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renterix.app.AppTestSupport
import com.renterix.app.AppTestSupport.tap
import com.renterix.app.AppTestSupport.type
import com.renterix.app.R
import com.renterix.app.activitys.*
import com.renterix.app.model.CouponResult
import com.renterix.app.model.Message
import com.renterix.app.qq.QQTools
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.view.SmsEditText
import com.renterix.app.weixin.WeChatTools
import com.renterix.app.wxapi.WXEntryActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

/** Codes, coupons, messages, share and third-party login, from the Me tab where it reaches them. */
@RunWith(RobolectricTestRunner::class)
class MeJobsTest {
    /** Each test is a fresh app process: the app's singletons start empty. */
    init { AppTestSupport.fresh() }

    /**
     * shareFromEventReachesServer turns this flag off; restoring it after every test keeps a
     * failing test from passing the change on.
     */
    @After fun wechatBack() { WXAPIFactory.wxAppInstalled = true }

    @Test
    fun useActivationCodeOnMyPhone() {
        // The seeded device's expiry value is kept so the test can show that applying the code
        // changed it.
        val dev = StubServer.addDevice(user(), "phoneA", 3)
        StubServer.addCode("CODE-7", 7, PHONE)
        val before = StubServer.device(dev)!!["valid_indate"]
        val me = meTab()
        val codes = open<MyActiveCodeActivity>(me.also { click(it, R.id.activeCode) })
        // Tapping the first code's activeBox opens the screen where the code is applied.
        tap(row(codes, 0).findViewById<View>(R.id.activeBox))
        val use = open<ActiveCodeUsedActivity>(codes)
        // Pressing the button before choosing a device must only toast the select-device hint.
        click(use, R.id.deviceBtn)
        assertEquals(use.getString(R.string.wd_select_device_hint), ShadowToast.getTextOfLatestToast())
        // Choosing the first device row makes the next press apply the code to that device.
        tap(row(use, 0))
        click(use, R.id.deviceBtn)
        assertTrue(toastIs(use.getString(R.string.yunphone_continue_success_text)))
        assertNotEquals(before, StubServer.device(dev)!!["valid_indate"])
        // Dismissing the success dialog must finish the codes screen and switch Main to the device
        // tab.
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnKnown))
        assertTrue(codes.isFinishing)
        assertTrue(until { me.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId == R.id.menu_device })
    }

    @Test
    fun couponOpensBuying() {
        val id = StubServer.addCoupon(user(), "满减券", 5, 10)
        val cards = open<CardTicketActivity>(meTab().also { click(it, R.id.cardCoupon) })
        val pager = cards.findViewById<ViewPager>(R.id.viewpager)
        // The coupon tab is found by its title text anywhere in the window, then tapped.
        tap(ArrayList<View>().also { cards.window.decorView.findViewsWithText(it, cards.getString(R.string.wd_coupon), View.FIND_VIEWS_WITH_TEXT) }.first())
        // Page 1 must be current, and AppTestSupport.slid must report that the pager moved.
        assertTrue(pager.currentItem == 1 && AppTestSupport.slid(pager))
        // n = 1 takes the second RecyclerView found under the window, the coupon list.
        tap(row(cards, 0, 1).findViewById<View>(R.id.couponBox))
        val buy = shadowOf(cards).nextStartedActivity
        assertEquals(BuyPackageActivity::class.java.name, buy.component!!.className)
        // The coupon travels as a Parcelable extra named "couponResult"; its id must match the
        // seeded coupon.
        assertEquals(id, buy.getParcelableExtra<CouponResult>("couponResult")!!.id)
    }

    @Test
    fun messagesPagedTapMarksRead() {
        user()
        // Twelve messages make the list ask for a second page, which the pageNum=2 check below
        // proves.
        for (n in 1..12) StubServer.addMessage("system", "消息$n", "内容$n")
        val center = open<MessageCenterActivity>(meTab().also { click(it, R.id.messageCenter) })
        val list = rows(center.window.decorView)
        // Waits until the first page's rows are bound before scrolling.
        row(center, 0)
        // Scrolling near the end is what makes the list load its next page.
        list.scrollToPosition(10)
        assertTrue(until { list.adapter!!.itemCount >= 12 })
        assertTrue(StubServer.log("http").any { it.path.contains("pageNum=2") })
        list.scrollToPosition(0)
        val first = row(center, 0)
        // An unread message shows its readState marker.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.readState).visibility)
        tap(first)
        // After the tap, the row must rebind with the marker INVISIBLE once the read state comes
        // back.
        assertTrue(until { row(center, 0).findViewById<View>(R.id.readState).visibility == View.INVISIBLE })
    }

    @Test
    fun shareFromEventReachesServer() {
        user()
        val main = meTab()
        // The Message id is the one returned by addMessage, so share records refer to the seeded
        // event.
        EventActivity.starter(Message(StubServer.addMessage("event", "活动", ""), "活动", "", "", "", "http://x/e", 0, "", "", null), main)
        val event = open<EventActivity>(main)
        // With WeChat marked as not installed, sharing to target 1 must only show the install
        // toast.
        WXAPIFactory.wxAppInstalled = false
        shareTo(event, 1)
        assertEquals("未安装微信，请您先安装微信。", ShadowToast.getTextOfLatestToast())
        WXAPIFactory.wxAppInstalled = true
        shareTo(event, 1)
        // Only the simple class name is compared, so a WXEntryActivity from either package passes.
        assertEquals(WXEntryActivity::class.java.simpleName, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className.substringAfterLast('.'))
        shareTo(event, 3)
        assertTrue(toastIs("QQ分享成功"))
        // Both share kinds must reach the eventrecord endpoint, possibly after the toasts.
        assertTrue(until { StubServer.log("http").filter { it.path.endsWith("eventrecord") }.map { it.body }.let { b ->
            b.any { "WECHAT_SHARE" in it } && b.any { "QQ_SHARE" in it } } })
    }

    @Test
    fun weChatAndQqLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The WeChat SDK starts an activity for the login request; that intent is later given to
        // WXEntryActivity, as WeChat's reply would be.
        WeChatTools.getInstance(login).login()
        val answer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val wx = Robolectric.buildActivity(WXEntryActivity::class.java, answer).setup().get()
        assertTrue(until { jwt().isNotEmpty() })
        assertEquals(MainActivity::class.java.name, AppTestSupport.nextStarted(wx))
        // Clearing the token makes the next non-empty token come only from the QQ login.
        SharedPreferencesUtil.saveData(login, "jwt_key", "")
        QQTools.getInstance(login).login()
        assertTrue(until { jwt().isNotEmpty() })
        // Both third-party login endpoints must have been called.
        assertTrue(StubServer.log("http").map { it.path }.containsAll(listOf("/api/v1/user/wechatlogin", "/api/v1/user/qqlogin")))
    }

    @Test
    fun meEntriesAskToLogInFirst() {
        // No meTab here, so the app has no session and Me shows its guest box.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(main, R.id.menu_me)
        assertTrue(until { main.findViewById<View>(R.id.no_login_box)?.isShown == true })
        // Each listed entry must send a guest to the login screen instead of opening its page.
        for (id in listOf(R.id.activeCode, R.id.cardCoupon, R.id.messageCenter, R.id.buyDevice)) {
            click(main, id)
            assertEquals(LoginActivity::class.java.name, AppTestSupport.nextStarted(main))
        }
    }

    @Test
    fun codeBindsNewPhoneOnceThenIsRefusedAndLeavesAvailableList() {
        // user() returns PHONE, so the code belongs to the user who logs in below.
        StubServer.addCode("CODE-N", 1, user())
        val codes = open<MyActiveCodeActivity>(meTab().also { click(it, R.id.activeCode) })
        tap(row(codes, 0).findViewById<View>(R.id.activeBox))
        val use = open<ActiveCodeUsedActivity>(codes)
        tap(row(use, 0))
        // With the chosen row, the button reads "immediate activation" rather than the
        // device-select text.
        assertEquals(use.getString(R.string.wd_immediate_activation), use.findViewById<TextView>(R.id.deviceBtn).text)
        click(use, R.id.deviceBtn)
        assertTrue(toastIs(use.getString(R.string.yunphone_bind_success_text)))
        // Pressing again with the same code must fail; the tip text is built from the same
        // resources the screen uses.
        click(use, R.id.deviceBtn)
        val failed = use.getString(R.string.wd_device_tips, use.getString(R.string.wd_activation), use.getString(R.string.wd_fail))
        assertTrue(until { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tipText)?.text == failed })
        // Switching the codes list with the right text must show the hint view.
        click(codes, R.id.right_text)
        assertTrue(until { codes.findViewById<View>(com.jallero.cloudphone.R.id.hintText).isShown })
    }

    companion object {
        /**
         * Phone number shared by every test's user; its password is always "secret1".
         */
        const val PHONE = "13800002222"

        /**
         * Registers the user on the stub server and returns the phone number, not a server id.
         */
        fun user(): String = PHONE.also { StubServer.addUser(it, "secret1") }

        /**
         * Reads the login token the app keeps under jwt_key; an empty string means no session.
         */
        fun jwt() = SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), "jwt_key", "") as String

        /**
         * Clearing the latest toast first lets toastIs tell a new toast from one left by an
         * earlier step.
         */
        fun click(a: Activity, id: Int) = ShadowToast.reset().let { tap(a.findViewById<View>(id)) }

        /** Waits as [AppTestSupport.waitUntil] does, letting the clock run so that layout frames are drawn. */
        fun until(done: () -> Boolean) = AppTestSupport.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); done() }

        /**
         * Passes once the latest toast equals s, letting the looper run between checks.
         */
        fun toastIs(s: String) = until { ShadowToast.getTextOfLatestToast() == s }

        /**
         * The cast from the class name to Class<T> cannot be checked; a wrong T shows up only as a
         * ClassCastException where the result is used.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Activity> open(from: Activity): T = shadowOf(from).nextStartedActivity.let {
            // nextStartedActivity removes the intent it returns, so each call builds the next
            // screen started from this activity. The intent is passed on so its extras reach the
            // new screen, and setup runs it through create, start and resume.
            Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<T>, it).setup().get()
        }

        /** Logs in on the Login screen as a user does, then opens Me on the Main screen the app shows. */
        fun meTab(): MainActivity {
            // Uses the phone and password from user(), so that user must already be on the stub
            // server.
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            type(login.findViewById<SmsEditText>(R.id.phone_edit_text).editText, PHONE)
            type(login.findViewById<SmsEditText>(R.id.pwd_edit_text).editText, "secret1")
            click(login, R.id.btnLogin)
            // Success is known from the toast, after which the login screen has started Main.
            assertTrue(toastIs("登录成功"))
            val main = open<MainActivity>(login)
            click(main, R.id.menu_me)
            // login_box appears on Me only once the session has loaded, so callers get a logged-in
            // Me tab.
            assertTrue(until { main.findViewById<View>(R.id.login_box)?.isShown == true })
            return main
        }

        /** The [n]th list shown under [root] (an EasyRecyclerView's inner list or a plain one). */
        fun rows(root: View, n: Int = 0): RecyclerView {
            // Every RecyclerView under root is gathered depth first, in child order, so n picks by
            // that order.
            val all = mutableListOf<RecyclerView>()
            fun walk(v: View) { if (v is RecyclerView) all += v else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
            // Searching again on each check covers lists inflated later, such as those inside
            // dialogs or pager pages.
            until { all.clear(); walk(root); all.size > n }
            // If the wait ran out with too few lists, this index throws.
            return all[n]
        }

        /** The row at [pos] of the [n]th list under [root], once the server's data is in it. */
        fun row(root: View, pos: Int, n: Int = 0): View {
            // A holder at pos exists only after data is bound there; a missing holder counts as
            // -1, so the wait goes on until the row is laid out.
            assertTrue(until { (rows(root, n).findViewHolderForAdapterPosition(pos)?.itemViewType ?: -1) >= 0 })
            return rows(root, n).findViewHolderForAdapterPosition(pos)!!.itemView
        }

        /**
         * Searches the whole activity window, so lists in any of its fragments are found.
         */
        fun row(a: Activity, pos: Int, n: Int = 0) = row(a.window.decorView, pos, n)

        /** Taps the event page's share button, then target [pos] (0 moments, 1 friends, 2 Qzone, 3 QQ). */
        fun shareTo(a: Activity, pos: Int) {
            // The toast is reset so the result of this share can be checked alone.
            ShadowToast.reset()
            // right_img is the share button; it opens the share dialog used below.
            tap(a.findViewById<View>(R.id.right_img))
            val dialog = ShadowDialog.getLatestDialog()
            val list = dialog.findViewById<RecyclerView>(R.id.shareList)
            // Scrolling first makes sure a holder exists for targets off screen.
            list.scrollToPosition(pos)
            assertTrue(until { list.findViewHolderForAdapterPosition(pos) != null })
            tap(list.findViewHolderForAdapterPosition(pos)!!.itemView)
        }
    }
}
