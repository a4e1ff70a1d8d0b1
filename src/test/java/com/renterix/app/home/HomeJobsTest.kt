/*
 * Exercises MainActivity's home tab against StubServer. Tests add devices and codes to the stub,
 * sign in through LoginActivity, and wait for a device card before tapping its buttons and
 * dialogs. Assertions read both the screen (texts, toasts, grid span counts, started intents) and
 * the stub's state (request log, device fields, recorded ops). JUnit makes a new instance per
 * test, so the init block resets the app's shared state before every test and rebuilds HttpRequest
 * against UriConstants.HOST_BUKAYUN. Waits poll through waitUntil; settleUntil also advances the
 * main looper so delayed messages run.
 */
package com.renterix.app.home

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.liulishuo.filedownloader.services.FileDownloadService
import com.renterix.app.AppTestSupport
import com.renterix.app.AppTestSupport.fresh
import com.renterix.app.AppTestSupport.nextStarted
import com.renterix.app.AppTestSupport.waitUntil
import com.renterix.app.R
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.activitys.MainActivity
import com.renterix.app.activitys.PhoneViewActivity1
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import java.io.File
import java.time.Duration

/** The Home tab, its device cards and dialogs, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * The account every test signs in with; init adds it to the stub.
     */
    private val phone = "13800000012"

    init {
        fresh()
        StubServer.addUser(phone, "secret12")
        // a fresh process: the app's singletons must not keep the previous test's application and choices
        SPStaticUtils.clear()
        // Empties FileProvider's static cache of path roots, which would otherwise keep roots
        // resolved for an earlier test's Application.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        HttpRequest.instance = null
        // Must follow the reset above, so the new instance is bound to this test's Application
        // before any screen asks for it.
        HttpRequest.getInstance(RuntimeEnvironment.getApplication(), UriConstants.HOST_BUKAYUN)
    }

    /** Logs in through LoginActivity and opens the Main screen it starts. */
    private fun logIn(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        AppTestSupport.type(login.binding.phoneEditText.editText, phone)
        AppTestSupport.type(login.binding.pwdEditText.editText, "secret12")
        AppTestSupport.tap(login.binding.btnLogin)
        var next: Intent? = null // skips the permission prompt an earlier Main screen left in the started list
        // Intents without a component are skipped; each poll takes the next started intent until
        // one names an activity.
        assertTrue(waitUntil { shadowOf(login).nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null })
        // The Main screen gets the very intent the login screen started.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /** Waits like waitUntil, also letting the main thread's delayed messages (frames, timers) fall due. */
    private fun settleUntil(done: () -> Boolean) = waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /**
     * Null when the screen has no such view.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    private fun Activity.click(id: Int) = AppTestSupport.tap(findViewById(id))
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    /**
     * The dialogs used here share the editText and sureBtn ids, so one helper types the text and
     * confirms.
     */
    private fun Dialog.type(text: String) {
        AppTestSupport.type(findViewById<EditText>(R.id.editText), text)
        AppTestSupport.tap(findViewById(R.id.sureBtn))
    }
    /**
     * When the toast never matches, prints the latest toast and the last three HTTP log entries.
     */
    private fun toastSays(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }
        .also { if (!it) println("toast: " + ShadowToast.getTextOfLatestToast() + " http: " + StubServer.log("http").takeLast(3)) }
    /**
     * The operations the stub recorded for the device, in order.
     */
    private fun ops(dev: String) = StubServer.device(dev)["ops"] as List<*>

    /** Main logged in, with the card of [dev] drawn. */
    private fun card(dev: String): MainActivity =
        logIn().also { m -> assertTrue(waitUntil(30_000) { m.text(R.id.cloudCode)?.contains(dev) == true }) }


    @Test
    fun loggedOutOffersLoginThenCardsAndRefresh() {
        val guest = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A guest, not signed in, sees the login button.
        assertTrue(waitUntil { guest.text(R.id.clickBtn) == guest.getString(R.string.login_btn_text) })
        guest.click(R.id.clickBtn)
        assertEquals(LoginActivity::class.java.name, nextStarted(guest))

        val dev = StubServer.addDevice(phone, "phoneA", 3)
        val main = card(dev)
        assertEquals("phoneA", main.text(R.id.deviceName))
        // A device added with 3 days shows "2天" remaining.
        assertTrue(main.text(R.id.timeText)!!.startsWith("Remaining: 2天"))
        main.click(R.id.layout_refresh)
        assertTrue(toastSays("刷新成功"))
    }

    /**
     * Opens the menu popup, taps the style at [row] and returns the device RecyclerView, the first
     * child of layout_device.
     */
    private fun chooseStyle(main: MainActivity, row: Int): RecyclerView {
        main.click(R.id.image_menu)
        assertTrue(waitUntil { shadowOf(main.application).latestPopupWindow?.isShowing == true })
        val rows = shadowOf(main.application).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.list_recyclerView)
        assertTrue(waitUntil { rows.childCount > row })
        AppTestSupport.tap(rows.getChildAt(row))
        val layout = main.findViewById<ViewGroup>(R.id.layout_device)
        return layout.getChildAt(0) as RecyclerView
    }

    @Test
    fun menuSwitchesStyleAndKeepsIt() {
        val main = card(StubServer.addDevice(phone, "phoneA", 3))
        var grid = chooseStyle(main, 1)
        // Style row 1 gives 3 columns; row 2 gives 4.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // The adapter reports two items with one phone added.
        assertTrue(waitUntil { grid.adapter!!.itemCount == 2 })
        grid = chooseStyle(main, 2)
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)

        // A new Main screen, without signing in again, keeps the 4-column style.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val layout = again.findViewById<ViewGroup>(R.id.layout_device)
        assertTrue(waitUntil { (layout.getChildAt(0) as? RecyclerView)?.adapter?.itemCount == 2 })
        grid = layout.getChildAt(0) as RecyclerView
        assertEquals(4, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(waitUntil { grid.childCount > 0 })
        AppTestSupport.tap(grid.getChildAt(0))
        assertEquals(PhoneViewActivity1::class.java.name, nextStarted(again))
    }

    @Test
    fun twoRefreshesInFlightDrawEachPhoneOnce() {
        val main = card(StubServer.addDevice(phone, "phoneA", 3))
        val first = chooseStyle(main, 1)
        assertTrue(waitUntil { first.adapter!!.itemCount == 2 })
        // The number of device-list requests before the two taps.
        val asked = StubServer.log("http").count { it.path.endsWith("user_dev_list") }
        main.click(R.id.layout_refresh)
        main.click(R.id.layout_refresh)
        // Both refreshes reach the server before either result is checked.
        assertTrue(waitUntil { StubServer.log("http").count { it.path.endsWith("user_dev_list") } == asked + 2 })
        assertTrue(toastSays("刷新成功"))
        // A condition that never holds simply waits 1.5 s, so any late response is drawn.
        waitUntil(1500) { false }
        val grid = main.findViewById<ViewGroup>(R.id.layout_device).getChildAt(0) as RecyclerView
        // Still two items after both responses: neither refresh duplicates the phone.
        assertEquals(2, grid.adapter!!.itemCount)
    }

    @Test
    fun newerVersionDownloadsThenAsksInstall() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = RuntimeEnvironment.getApplication() // Robolectric binds no service itself: hand it the downloader's
        val svc = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
        // The downloader's binder answers bindService for its component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, svc.javaClass), svc.onBind(Intent()))
        // 200000 bytes, each its index as a byte, so a wrong or partial copy fails the comparison
        // at the end.
        val apk = ByteArray(200_000) { it.toByte() }
        StubServer.addAppVersion(141, "酷比克云手机1.4.1", apk)
        // Opening Main with a newer version on the server shows the update dialog.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val update = dialog()
        assertEquals("版本:v1.4.1", update.findViewById<TextView>(R.id.text_update_version).text.toString())
        val apkFile = File(PathUtils.getExternalAppCachePath(), "kbk.apk")
        // Registers fixed StatFs values for the cache folder and the target file.
        ShadowStatFs.registerStats(apkFile.parentFile, 1000, 1000, 1000)
        ShadowStatFs.registerStats(apkFile, 1000, 1000, 1000)
        AppTestSupport.tap(update.findViewById(R.id.card_view_update))
        assertTrue(settleUntil { update.findViewById<TextView>(R.id.text_progress).text == "100%" })
        var install: Intent? = null // the label reaches 100% before the download's completion starts the installer
        // Drains the started intents and keeps the first with a MIME type.
        assertTrue(settleUntil { install = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.type != null }; install != null })
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertArrayEquals(apk, apkFile.readBytes())
    }

    @Test
    fun cardActionsReachServer() {
        val dev = StubServer.addDevice(phone, "phoneA", 3)
        val main = card(dev)
        main.click(R.id.copyBtn)
        // The copy button puts the device id on the clipboard.
        assertEquals(dev, (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        main.click(R.id.refreshBtn)
        assertTrue(toastSays("刷新成功"))
        main.click(R.id.editNameBtn)
        dialog().type(" myPhone ")
        // The name typed with surrounding spaces is shown trimmed.
        assertTrue(waitUntil { main.text(R.id.deviceName) == "myPhone" })
        assertEquals("myPhone", StubServer.device(dev)["dev_name"])
        main.click(R.id.restartDeviceBtn)
        assertTrue(toastSays("设备正在重启，请耐心等候"))
        main.click(R.id.resetDeviceBtn)
        assertTrue(toastSays("设备重置成功"))
        // Restart and reset are recorded as reboot then reset.
        assertEquals(listOf("reboot", "reset"), ops(dev))
        main.click(R.id.optionBox1)
        assertTrue(waitUntil { ops(dev).size == 4 })
        // The option adds two ops: one carrying hook_file, then a reboot.
        assertTrue((ops(dev)[2] as String).contains("hook_file") && ops(dev)[3] == "reboot")
    }

    @Test
    fun redeemCodeAddsTime() {
        // One day left, plus a code worth 7 days.
        val dev = StubServer.addDevice(phone, "phoneA", 1)
        StubServer.addCode("CD-7", 7, null)
        val main = card(dev)
        val before = StubServer.device(dev)["valid_indate"]
        main.click(R.id.activeBtn)
        dialog().type("CD-7")
        assertTrue(toastSays("刷新成功"))
        assertTrue(StubServer.device(dev)["valid_indate"] != before)
        // As 3 days showed 2, one day plus seven shows 7.
        assertTrue(main.text(R.id.timeText)!!.startsWith("Remaining: 7天"))
    }

    @Test
    fun activateFromNoDevicePage() {
        StubServer.addCode("ACT-30", 30, null)
        val main = logIn()
        // With no device, the page offering activation shows.
        assertTrue(waitUntil { main.findViewById<View>(R.id.activeNewDevice)?.isShown == true })
        main.click(R.id.activeNewDevice)
        dialog().type("ACT-30")
        assertTrue(toastSays(main.getString(R.string.wd_device_bind_success_text)))
        assertTrue(waitUntil { main.text(R.id.cloudCode) != null })
        // cloudCode reads "<label>: <id>"; the new device's owner is the signed-in phone.
        assertEquals(phone, StubServer.device(main.text(R.id.cloudCode)!!.substringAfter(": "))!!["owner"])
    }

    @Test
    fun expiredPhoneIsRefusedByExpiryCheck() {
        // Already past its validity.
        val dev = StubServer.addDevice(phone, "old", -1)
        val main = card(dev)
        assertTrue(main.text(R.id.timeText)!!.startsWith("已到期"))
        main.click(R.id.restartDeviceBtn)
        assertTrue(toastSays("当前机器已过期，无法重启"))
        main.click(R.id.resetDeviceBtn)
        assertTrue(toastSays("当前机器已过期，无法重置"))
        main.click(R.id.optionBox1)
        assertTrue(toastSays("当前机器已过期，无法改机"))
        AppTestSupport.touch(main.findViewById(R.id.phoneScreenBox))
        assertTrue(toastSays("当前机器已过期，无法使用"))
        // Touching the screen of an expired phone opens nothing.
        assertNull(nextStarted(main))
        // No refused action reached the server.
        assertTrue(ops(dev).isEmpty())
    }

    @Test
    fun emptyInputAndServerRefusals() {
        val dev = StubServer.addDevice(phone, "phoneA", 3)
        StubServer.addCode("USED", 7, null)
        val main = card(dev)
        main.click(R.id.editNameBtn)
        // A name of spaces only is refused.
        dialog().type("   ")
        assertTrue(toastSays(main.getString(R.string.input_device_name_hint)))
        // Closes the name dialog, so dialog() then finds the code dialog.
        dialog().dismiss()
        main.click(R.id.activeBtn)
        dialog().type(" ")
        assertTrue(toastSays(main.getString(R.string.wd_input_active_code)))
        // The blank code left the dialog open, so the same dialog takes the next code.
        dialog().type("NO-SUCH")
        assertTrue(toastSays("激活码不存在"))
        main.click(R.id.activeBtn)
        dialog().type("USED")
        // The first use of the code succeeds.
        assertTrue(toastSays("刷新成功"))
        main.click(R.id.activeBtn)
        dialog().type("USED")
        // A second use of the same code is refused.
        assertTrue(toastSays("激活码已使用"))
        // The blank rename never reached the server.
        assertEquals("phoneA", StubServer.device(dev)["dev_name"])
    }
}
