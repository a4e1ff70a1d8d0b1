/*
 * Drives screens and dialogs through their own starters or constructors rather than through app
 * navigation, and every test first logs in with the Me-tab helpers from MeJobsTest's companion.
 * Each test seeds the stub server with a user and the records it needs. It then builds whichever
 * activity the previous one started with open, and waits with until for loads and posted work.
 * Finally it asserts on views, toasts, saved preferences or the stub server's HTTP log.
 */
package com.renterix.app.me

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.renterix.app.AppTestSupport
import com.renterix.app.AppTestSupport.tap
import com.renterix.app.AppTestSupport.type
import com.renterix.app.R
import com.renterix.app.activitys.*
import com.renterix.app.dialog.*
import com.renterix.app.fragment.DiscoverFragment
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.me.MeJobsTest.Companion.click
import com.renterix.app.me.MeJobsTest.Companion.jwt
import com.renterix.app.me.MeJobsTest.Companion.meTab
import com.renterix.app.me.MeJobsTest.Companion.open
import com.renterix.app.me.MeJobsTest.Companion.row
import com.renterix.app.me.MeJobsTest.Companion.toastIs
import com.renterix.app.me.MeJobsTest.Companion.until
import com.renterix.app.me.MeJobsTest.Companion.user
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.Message
import com.renterix.app.model.UserDevices
import com.renterix.app.util.SharedPreferencesUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** The older screens and dialogs nothing in the app opens, from their own starters. */
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {
    /**
     * JUnit builds a new instance for every test method, so this reset runs before each test.
     */
    init { AppTestSupport.fresh() }

    /**
     * Both deviceId and did carry the same id, so either field read by a dialog holds the seeded
     * device; device("7") yields deviceId "7", did "7", deviceName "phoneA".
     */
    private fun device(dev: String) = Gson().fromJson("""{"deviceId":"$dev","did":"$dev","deviceName":"phoneA"}""", DeviceInfoResult::class.java)

    @Test
    fun bugRecordsByStatus() {
        user()
        val main = meTab()
        // Stored on the stub server before the record screen opens, so its first row holds this
        // description.
        val bug = """{"deviceId":"1","type":1,"qq":"10001","description":"画面卡住","version":"v1"}"""
        // The report goes straight to the stub server with the stored login token as bearer;
        // execute() runs on the test thread and close() releases the response.
        OkHttpClient().newCall(Request.Builder().url(UriConstants.HOST + "/api/v1/bugfeedback").header("authorization", "Bearer " + jwt())
            .post(bug.toRequestBody("application/json".toMediaType())).build()).execute().close()
        BugRecordActivity.starter(main)
        val bugs = open<BugRecordActivity>(main)
        assertTrue(row(bugs, 0).findViewById<TextView>(R.id.descriptionText).text.toString().contains("画面卡住"))
        // The first tap on the title's right text is expected to show the hint view.
        click(bugs, R.id.right_text)
        assertTrue(until { bugs.findViewById<View>(com.jallero.cloudphone.R.id.hintText).isShown })
        // The second tap is expected to hide the hint view again.
        click(bugs, R.id.right_text)
        assertTrue(until { !bugs.findViewById<View>(com.jallero.cloudphone.R.id.hintText).isShown })
        // Both status values must appear in request paths, showing that the taps made the screen
        // ask again with a different status query.
        assertTrue(StubServer.log("http").map { it.path }.let { p -> p.any { "status=2" in it } && p.any { "status=1" in it } })
    }

    @Test
    fun eventsBrowseOpenAndComplete() {
        // Added by hand instead of through user(), because the returned id is needed to check the
        // page URL below.
        val id = StubServer.addUser(MeJobsTest.PHONE, "secret1")
        val main = meTab()
        StubServer.addMessage("event", "新活动", "送时长")
        // The fragment is added to the content root with userVisibleHint set, so it behaves as a
        // visible tab and lists the event seeded just before.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, DiscoverFragment().apply { userVisibleHint = true }).commitNow()
        // commitNow runs the transaction at once, so fragments.last() is this Discover fragment
        // and its view already exists.
        tap(row(main.supportFragmentManager.fragments.last().requireView(), 0))
        val event = open<EventActivity>(main)
        // Opening the event must post an APP_VIEW record to the eventrecord endpoint.
        assertTrue(until { StubServer.log("http").any { it.path.endsWith("eventrecord") && "APP_VIEW" in it.body } })
        // The SDK WebView wraps a platform WebView; the inner one is cast so Robolectric's shadow
        // can report the loaded URL and JavaScript interfaces.
        val web = event.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webview).view as android.webkit.WebView
        // The page URL carries the user's id as authId, followed by an activityId parameter.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("?authId=$id&activityId="))
        (shadowOf(web).getJavascriptInterface(EventActivity.jsInterface) as EventActivity.JavaScriptToAndroid)
            .showCompleteDialog("HelpActivity", "完成啦", "", "去看看")
        // The interface is called as page script would call it; until lets the main looper run
        // until the completion dialog is the latest one.
        assertTrue(until { ShadowDialog.getLatestDialog() is EventCompleteDialog })
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.clickBtn))
        // The first argument named HelpActivity, so the dialog's button must start that screen.
        assertEquals(HelpActivity::class.java.name, AppTestSupport.nextStarted(event))
        NewEventDialog(main).showNewEvent(Message("1", "新活动", "", "副标题", "", "http://x/e", 0, "", "", null))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.clickBtn))
        assertEquals(EventActivity::class.java.name, AppTestSupport.nextStarted(main))
    }

    @Test
    fun devicePickerAndReminders() {
        val dev = StubServer.addDevice(user(), "phoneA", 3)
        val main = meTab()
        var picked: String? = null
        // The listener keeps the did of the tapped item so it can be compared with the seeded
        // device id.
        val picker = DeviceListDialog(main).apply { setOnDeviceListener { _, item -> picked = item.did } }
        picker.show()
        // Dialog rows live under the dialog's own window, not the activity's, so the search starts
        // from its decor view.
        tap(row(picker.window!!.decorView, 0))
        assertEquals(dev, picked)
        DeviceExpireDialog(main).showExpireDialog(device(dev))
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.immediateRenewal))
        // Renewing must pass the device id to the buy screen under BuyPackageActivity.DEVICE_ID.
        assertEquals(dev, shadowOf(main).nextStartedActivity.getStringExtra(BuyPackageActivity.DEVICE_ID))
        CardTicketExpireDialog(main).showDialog(2)
        // The title is the string resource formatted with the same count, 2, that was passed to
        // showDialog.
        assertEquals(main.getString(R.string.card_ticket_expire_hint, 2), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.hintTitle).text)
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.clickBtn))
        assertEquals(CardTicketActivity::class.java.name, AppTestSupport.nextStarted(main))
    }

    @Test
    fun noticeAndGetCodeDialogs() {
        user()
        val main = meTab()
        GetActiveCodeDialog(main).show()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.helpBtn))
        assertEquals(HelpActivity::class.java.name, AppTestSupport.nextStarted(main))
        // The content is HTML; the dialog must show its text with the bold tags removed.
        main.showNoticeDialog("9", "公告", "<b>维护通知</b>", "notice", 0)
        val notice = ShadowDialog.getLatestDialog()
        assertEquals("维护通知", notice.findViewById<TextView>(R.id.tv_msg).text.toString())
        tap(notice.findViewById<View>(R.id.btnKnown))
        // Pressing the known button stores the notice id "9" under NoticeDialog.MSG_ID.
        assertEquals("9", SharedPreferencesUtil.getData(main, NoticeDialog.MSG_ID, ""))
    }

    @Test
    fun peopleCentreGuideAndDeviceDialogs() {
        val dev = StubServer.addDevice(user(), "phoneA", 3)
        val main = meTab()
        PeopleCenterActivity.starter(main)
        click(open<PeopleCenterActivity>(main), R.id.exit_logon)
        // Logging out from the people centre leaves the stored token empty.
        assertEquals("", jwt())
        IntroduceActivity.starter(main)
        val intro = open<IntroduceActivity>(main)
        // The introduction pager must offer exactly three pages.
        assertEquals(3, intro.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        click(intro, R.id.experienceBtn)
        assertEquals(MainActivity::class.java.name, AppTestSupport.nextStarted(intro))
        var clarity = -1
        val clarityDialog = SwitchClarityDialog(main, device(dev)).apply { setClarityListener { _, v -> clarity = v } }
        clarityDialog.show()
        tap(row(clarityDialog.window!!.decorView, 0))
        // Tapping the first clarity row must hand the listener the value 0.
        assertEquals(0, clarity)
        var op = ""
        // With RESET as control type, the sure button must hand that same type to the listener.
        ControlDeviceDialog(main, device(dev)).apply { setControlType(ControlDeviceDialog.RESET); setOnSureClickListener { op = it } }.show()
        tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.sureBtn))
        assertEquals(ControlDeviceDialog.RESET, op)
        var name = ""
        // UserDevices reads dev_id and dev_name, unlike the field names used by DeviceInfoResult
        // in device().
        val cloud = Gson().fromJson("""{"dev_id":"$dev","dev_name":"phoneA"}""", UserDevices::class.java)
        ModifyDeviceNameDialog(main, cloud).apply { setModifyNameListener { name = it } }.show()
        val rename = ShadowDialog.getLatestDialog()
        tap(rename.findViewById<View>(R.id.sureBtn))
        // Confirming with an empty name is refused with the input hint toast, and the listener is
        // not expected to fire.
        assertTrue(toastIs(main.getString(R.string.input_device_name_hint)))
        type(rename.findViewById<EditText>(R.id.editText), " 新名字 ")
        tap(rename.findViewById<View>(R.id.sureBtn))
        // The typed " 新名字 " reaches the listener without its surrounding spaces.
        assertEquals("新名字", name)
    }
}
