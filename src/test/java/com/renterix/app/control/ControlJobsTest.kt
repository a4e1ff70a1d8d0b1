/*
 * Exercises the remote-control screen PhoneViewActivity1 end to end. login signs in with a direct
 * HTTP call to StubServer and seeds MMKV. openFromCard then enters the screen through the device
 * card on MainActivity, and the tests act on views and read back the JSON the app sent on the
 * DataChannel. Events from the phone are simulated by feeding buffers to the last created
 * DataChannel. The companion's token is shared: post sends it as a header, so login must run
 * before post or storeFile. Inside a test, professionalMode must run before bar buttons such as
 * btn_upload or btn_clipboard are tapped.
 */
package com.renterix.app.control

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.renterix.app.AppTestSupport
import com.renterix.app.AppTestSupport.waitUntil
import com.renterix.app.R
import com.renterix.app.activitys.MainActivity
import com.renterix.app.activitys.PhoneViewActivity1
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.UserDevices
import com.renterix.app.util.MMKVUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast
import org.webrtc.DataChannel
import stubs.server.StubServer
import java.nio.ByteBuffer
import java.time.Duration

/** Open a cloud phone from its card and control it over the stand-in signalling, room and data channel. */
@RunWith(RobolectricTestRunner::class)
class ControlJobsTest {
    companion object {
        /**
         * This one account owns the user, the devices and the stored files, so
         * StubServer.files(PHONE) sees what the tests upload.
         */
        const val PHONE = "13900000019"
        /**
         * login sets this and post sends it, so every call to login replaces the header for the
         * calls that follow.
         */
        var token = ""

        /** Signs PHONE in as the phone login leaves it; returns the dev_id of a phone valid for 30 days. */
        fun login(): String {
            // This class has no init block, so login resets state itself and must be the first
            // step of each test that uses the server.
            AppTestSupport.fresh()
            StubServer.addUser(PHONE, "secret1")
            // The device is added before MainActivity starts, so the card has a device to show; 30
            // is the validity in days.
            val dev = StubServer.addDevice(PHONE, "phoneA", 30)
            // Signs in over HTTP instead of the login screen and takes data.token from the reply.
            token = post("app/login_phone", """{"phone":"$PHONE","password":"secret1","kind":1}""").getJSONObject("data").getString("token")
            // Stores account and token in MMKV, where the app reads them at startup.
            MMKVUtils.defaultHolder().run { encode("user_account", PHONE); encode("user_token", token) }
            return dev
        }

        fun post(op: String, json: String): JSONObject {
            // Every op goes under HOST_BUKAYUN plus the cloud_phone API path, carrying the current
            // token as a header.
            val req = Request.Builder().url(UriConstants.HOST_BUKAYUN + "api/v1/cloud_phone/" + op).header("token", token)
                .post(json.toRequestBody("application/json".toMediaType())).build()
            // A reply without a body throws on the !!, and a non-JSON reply throws from
            // JSONObject.
            return JSONObject(OkHttpClient().newCall(req).execute().body!!.string())
        }

        /** Puts a file in the user's cloud storage as the upload job does (signed PUT, then user_file_operate). */
        fun storeFile(name: String) {
            // upload_user replies with a signed file_url for the name; file_size "3" matches the
            // three bytes PUT next.
            val url = post("upload_user", """{"file_name":"$name","category":"cloudPhone/1","file_size":"3"}""").getJSONObject("data").getString("file_url")
            OkHttpClient().newCall(Request.Builder().url(url).put(byteArrayOf(1, 2, 3).toRequestBody()).build()).execute().close()
            // The file is recorded under its URL without the query string, with operate 1, as the
            // upload job does.
            post("app/user_file_operate", """{"name":"$name","url":"${url.substringBefore('?')}","operate":1,"file_name":"$name","fname":"$name"}""")
        }

        /** The control screen opened from the device card's screen, once its first frame has arrived. */
        fun openFromCard(): PhoneViewActivity1 {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The card's screen area appears only once the device list has loaded.
            assertTrue(waitUntil { main.findViewById<View>(R.id.phoneScreenBox)?.isShown == true })
            // A touch at (5, 5) inside the card's screen area starts PhoneViewActivity1.
            AppTestSupport.touch(main.findViewById(R.id.phoneScreenBox), 5f, 5f)
            val screen = Robolectric.buildActivity(PhoneViewActivity1::class.java, started(main)).setup().get()
            // loadView goes GONE when the first frame arrives, so the returned screen is ready for
            // input.
            assertTrue(waitUntil { screen.findViewById<View>(R.id.loadView).visibility == View.GONE })
            return screen
        }

        /** Floating ball → "professional mode": the bar with the keys and the controls shows. */
        fun professionalMode(screen: Activity) {
            // Tapping the floating ball opens a dialog menu; the row with the text is then clicked
            // through its window.
            AppTestSupport.tap(screen.findViewById(R.id.floatingView))
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, "专业模式")
            // btn_out belongs to the professional bar, so its showing marks the switch as done.
            waitUntil { screen.findViewById<View>(R.id.btn_out).isShown }
        }

        /** The last PhoneViewActivity1 intent [from] started (MainActivity also asks for permissions). */
        fun started(from: Activity): Intent = generateSequence { shadowOf(from).nextStartedActivity }
            .last { it.component?.className == PhoneViewActivity1::class.java.name }

        /** Everything the app sent on the data channel, as JSON. */
        fun sent(): List<JSONObject> = DataChannel.getLastCreated().sentBuffers.map {
            val b = ByteArray(it.data.remaining()); it.data.get(b); JSONObject(String(b))
        }

        /**
         * Takes the latest change_picture_quality message and throws if none was sent.
         */
        fun quality() = sent().last { it.optString("cmd") == "change_picture_quality" }.getJSONObject("body").getInt("quality")

        /**
         * Fails the test at once if the tap is not delivered.
         */
        fun click(a: Activity, id: Int) = assertTrue(AppTestSupport.tap(a.findViewById<View>(id)))

        /**
         * Searches depth-first in child order and returns the first TextView whose whole text
         * equals the text given, or null.
         */
        fun find(v: View, text: String): TextView? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
            else -> null
        }

        /** Clicks the list row (or the view) showing [text]. */
        fun clickText(root: View, text: String, wait: (() -> Boolean) -> Boolean = { waitUntil(10_000, it) }) {
            wait { find(root, text) != null }
            var v: View = find(root, text)!!
            // Climbs from the matching TextView to the view whose parent is a RecyclerView, that
            // is the list row, or up to the root when there is none.
            while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View
            // A row is tapped as a whole so the list's item click fires; outside a list the
            // TextView itself is tapped.
            assertTrue(AppTestSupport.tap(if (v.parent is RecyclerView) v else find(root, text)!!))
        }

        fun clipboard(text: String) = (org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("t", text))

        fun fileDialog(screen: PhoneViewActivity1): DialogFragment {
            // btn_upload shows the file store as a DialogFragment tagged FileStoreFragmentDialog,
            // and the wait covers its show.
            click(screen, R.id.btn_upload)
            waitUntil { screen.supportFragmentManager.findFragmentByTag("FileStoreFragmentDialog") != null }
            return screen.supportFragmentManager.findFragmentByTag("FileStoreFragmentDialog") as DialogFragment
        }
    }

    @Test
    fun openControlAndExit() {
        login()
        val screen = openFromCard()
        // The first three signalling requests come in this order.
        assertEquals(listOf("handshake", "request_dev", "start_remote_control"), StubServer.log("signal").map { it.path }.take(3))
        // The room log only has to contain these three, in any order and among others.
        assertTrue(StubServer.log("room").map { it.path }.containsAll(listOf("join", "sdp", "candidate")))
        // The screen requests quality 8 at the start of a session.
        assertEquals(8, quality())
        val r = AppTestSupport.seen(screen.findViewById<View>(R.id.surfaceViewRenderer))
        // A touch at (width/2, height/4) is sent as the fractions 0.5 and 0.25 of the view.
        AppTestSupport.touch(r, r.width / 2f, r.height / 4f)
        // A touch ends with down then up, so the last two messages are that pair.
        val (down, up) = sent().takeLast(2).map { it.getJSONObject("data") }
        assertEquals(21, sent().last().getInt("type"))
        assertEquals(listOf(0.5, 0.25), listOf(down.getDouble("x"), down.getDouble("y")))
        // touchType is 1 for the down and 3 for the up.
        assertEquals(listOf(1, 3), listOf(down.getInt("touchType"), up.getInt("touchType")))
        professionalMode(screen)
        listOf(R.id.layout_back, R.id.layout_home, R.id.layout_task).forEach { click(screen, it) }
        // These are Android's key codes for back (4), home (3) and app switch (187), sent in tap
        // order.
        assertEquals(listOf(4, 3, 187), sent().takeLast(3).map { it.getJSONObject("data").getInt("keycode") })
        click(screen, R.id.btn_switch_quality)
        // The HD row of the quality dialog sends quality 2 and saves it.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.quality_hd))
        assertEquals(2, quality())
        // quality_id in MMKV keeps the choice for later sessions.
        assertEquals(2, MMKVUtils.defaultHolder().decodeInt("quality_id", 0))
        // the phone reports it turned to landscape
        DataChannel.getLastCreated().receive(DataChannel.Buffer(ByteBuffer.wrap("""{"cmd":"rotation","body":{"rotationCode":90}}""".toByteArray()), false))
        // The 90 from the message becomes the frame's view rotation.
        assertTrue(waitUntil { screen.findViewById<View>(R.id.frame_layout).rotation == 90f })
        // back to the floating ball, kept for the next session; exit from the ball's menu
        click(screen, R.id.btn_switch_model)
        assertTrue(screen.findViewById<View>(R.id.floatingView).isShown && !screen.findViewById<View>(R.id.btn_out).isShown)
        // nav_bar_state false records the ball mode for the next session.
        assertEquals(false, MMKVUtils.defaultHolder().decodeBool("nav_bar_state", true))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the ball ignores a tap within a second of the last
        AppTestSupport.tap(screen.findViewById(R.id.floatingView))
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "退出")
        // The hint appears while disconnecting, before the screen finishes.
        assertEquals(screen.getString(R.string.disconnecting_cloud_phone_hint_text), screen.findViewById<TextView>(R.id.textHint).text)
        assertTrue(waitUntil { screen.isFinishing })
        // The room log shows that the app left the room on exit.
        assertTrue(StubServer.log("room").any { it.path == "leaving" })
    }

    @Test
    fun pasteClipboard() {
        login()
        val screen = openFromCard()
        professionalMode(screen)
        // The surrounding spaces are trimmed before sending, so "  hello cloud " goes out as
        // "hello cloud".
        clipboard("  hello cloud ")
        click(screen, R.id.btn_clipboard)
        // The whole message is compared as a string, so the key order and the trimmed text must
        // both match.
        assertEquals("""{"cmd":"handle_clipboard_text","body":{"clipboard_text":"hello cloud"}}""", sent().last().toString())
    }

    @Test
    fun installFromCloudStorageAndDelete() {
        login()
        // The file is stored before the screen opens so the file list loads it.
        storeFile("game.apk")
        val screen = openFromCard()
        professionalMode(screen)
        val dialog = fileDialog(screen)
        // Child fragment 0 is the APK tab, the page shown first.
        val apkTab = dialog.childFragmentManager.fragments[0].requireView()
        clickText(apkTab, "game.apk")
        // btnUpload in the tab sends the selected file to the phone.
        AppTestSupport.tap(apkTab.findViewById(R.id.btnUpload))
        val body = sent().last().getJSONObject("body")
        // An APK is sent for install with an empty save_path.
        assertEquals(listOf(true, ""), listOf(body.getBoolean("is_install"), body.getString("save_path")))
        assertTrue(body.getString("file_url").endsWith("game.apk"))
        assertEquals(screen.getString(R.string.wd_install_software), ShadowToast.getTextOfLatestToast())
        // The dialog closes after sending, which fileDialog needs before it opens again.
        assertTrue(waitUntil { dialog.dialog == null || !dialog.dialog!!.isShowing })
        // any other file is pushed, from the "all" tab
        storeFile("notes.txt")
        val all = fileDialog(screen)
        // Tapping the "all" title moves the pager to page 1.
        clickText(all.requireView(), screen.getString(R.string.wd_all_text))
        val pager = all.requireView().findViewById<ViewPager>(R.id.viewpager)
        assertTrue(pager.currentItem == 1 && AppTestSupport.slid(pager))
        val allTab = all.childFragmentManager.fragments[1].requireView()
        clickText(allTab, "notes.txt")
        AppTestSupport.tap(allTab.findViewById(R.id.btnUpload))
        // Other files get a save_path of the fixed directory plus the file name, and is_install
        // false.
        assertEquals("/storage/emulated/0/wandou/notes.txt", sent().last().getJSONObject("body").getString("save_path"))
        assertEquals(false, sent().last().getJSONObject("body").getBoolean("is_install"))
        // delete it from storage: the server drops it and the list reloads empty
        val tab = fileDialog(screen).childFragmentManager.fragments[0].requireView()
        waitUntil { find(tab, "game.apk") != null }
        // deleteBtn sits in the row two parents above the name TextView.
        AppTestSupport.tap((find(tab, "game.apk")!!.parent.parent as View).findViewById(R.id.deleteBtn))
        // One file, notes.txt, is left on the server, and the reloaded APK tab no longer shows
        // game.apk.
        assertTrue(waitUntil { StubServer.files(PHONE).size == 1 && find(tab, "game.apk") == null && find(tab, "notes.txt") != null })
    }

    @Test
    fun switchToAnotherPhone() {
        login()
        // The second device is added before the screen opens, so the switch list includes phoneB.
        val other = StubServer.addDevice(PHONE, "phoneB", 30)
        val screen = openFromCard()
        professionalMode(screen)
        // The menu is remembered so the wait below can tell when the device list has become the
        // latest dialog.
        val menu = ShadowDialog.getLatestDialog()
        click(screen, R.id.btn_device_switch)
        assertTrue(waitUntil { ShadowDialog.getLatestDialog() != menu })
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "phoneB")
        // Picking phoneB finishes this screen and starts a new PhoneViewActivity1.
        assertTrue(waitUntil { screen.isFinishing })
        val next = shadowOf(screen).nextStartedActivity
        // The new screen's intent carries phoneB as the UserDevices extra under KEY_DEVICE.
        assertEquals(other, next.getParcelableExtra<UserDevices>(PhoneViewActivity1.KEY_DEVICE)!!.devId)
    }

    /** Touch coordinates are fractions of the frame, turned with the phone; a second finger is contact 1. */
    @Test
    fun touchNormalisedToFrame() {
        login()
        val screen = openFromCard()
        val r = AppTestSupport.seen(screen.findViewById<View>(R.id.surfaceViewRenderer))
        val t = SystemClock.uptimeMillis()
        // POINTER_DOWN for index 1 describes two pointers: id 0 at (0, 0) and id 1 at (width,
        // height/2).
        val two = MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
            arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 }),
            arrayOf(MotionEvent.PointerCoords().apply { x = 0f; y = 0f }, MotionEvent.PointerCoords().apply { x = r.width.toFloat(); y = r.height / 2f }),
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // The first finger goes down with ACTION_DOWN before the pointer-down, the order Android
        // delivers them in.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        r.dispatchTouchEvent(two)
        val second = sent().last().getJSONObject("data")
        // The second finger is contact 1, at x = width/width = 1.0 and y = (height/2)/height =
        // 0.5.
        assertEquals(listOf(1, 1.0, 0.5), listOf(second.getInt("contact"), second.getDouble("x"), second.getDouble("y")))
        DataChannel.getLastCreated().receive(DataChannel.Buffer(ByteBuffer.wrap("""{"cmd":"rotation","body":{"rotationCode":90}}""".toByteArray()), false))
        assertTrue(waitUntil { screen.findViewById<View>(R.id.frame_layout).rotation == 90f })
        // After the rotation the view is laid out wider than tall before the next touch.
        assertTrue(waitUntil { r.width > r.height })
        // In landscape, the view-relative point (0.25, 0.25) is reported as (0.75, 0.25).
        AppTestSupport.touch(r, r.width / 4f, r.height / 4f)
        // The touch ends with an up, so the second-last message is its down.
        val land = sent()[sent().size - 2].getJSONObject("data")
        assertEquals(listOf(0.75, 0.25), listOf(land.getDouble("x"), land.getDouble("y")))
    }

    /** Lifting the second of two fingers lifts contact 1, not the first finger's contact. */
    @Test
    fun secondFingerUp() {
        login()
        val r = AppTestSupport.seen(openFromCard().findViewById<View>(R.id.surfaceViewRenderer))
        val t = SystemClock.uptimeMillis()
        // Builds a two-finger event for pointer index 1 with the second finger at the view's
        // centre.
        fun two(action: Int) = MotionEvent.obtain(t, t, action or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
            arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 }),
            arrayOf(MotionEvent.PointerCoords(), MotionEvent.PointerCoords().apply { x = r.width / 2f; y = r.height / 2f }),
            0, 0, 1f, 1f, 0, 0, 0, 0)
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        r.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN))
        // Lifting pointer index 1 sends touchType 3 for contact 1.
        r.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP))
        val up = sent().last().getJSONObject("data")
        assertEquals(listOf(3, 1), listOf(up.getInt("touchType"), up.getInt("contact")))
    }

    /** Turned to landscape in professional mode, the screen starts right below the network bar. */
    @Test
    fun landscapeBelowNetworkBar() {
        login()
        val screen = openFromCard()
        professionalMode(screen)
        DataChannel.getLastCreated().receive(DataChannel.Buffer(ByteBuffer.wrap("""{"cmd":"rotation","body":{"rotationCode":90}}""".toByteArray()), false))
        val f = screen.findViewById<View>(R.id.frame_layout)
        val bar = screen.findViewById<View>(R.id.layout_net_work)
        // rotated about its centre, the frame's top edge lies half the difference of its sides below its y
        assertTrue(waitUntil { f.rotation == 90f && f.width > f.height && f.y + (f.height - f.width) / 2f == bar.height.toFloat() })
    }

    /** A missing device, an empty clipboard and a second stored file are each refused with the app's toast. */
    @Test
    fun refusals() {
        // Built with no intent and so no device extra, the screen shows the failure toast and
        // finishes; this runs before login.
        val bare = Robolectric.buildActivity(PhoneViewActivity1::class.java).setup().get()
        assertEquals(bare.getString(R.string.get_device_param_fail_hint_text), ShadowToast.getTextOfLatestToast())
        assertTrue(bare.isFinishing)
        login()
        // Two APKs are stored so a second one can be selected while the first is selected.
        storeFile("a.apk"); storeFile("b.apk")
        val screen = openFromCard()
        professionalMode(screen)
        // The count taken here shows later that none of the refusals below sent anything.
        val before = sent().size
        // A whitespace-only clipboard is empty after trimming, so the paste is refused.
        clipboard("   ")
        click(screen, R.id.btn_clipboard)
        assertEquals("没有可以粘贴的文本", ShadowToast.getTextOfLatestToast())
        val files = fileDialog(screen)
        val tab = files.childFragmentManager.fragments[0].requireView()
        clickText(tab, "a.apk")
        clickText(tab, "b.apk")
        // Selecting b.apk while a.apk is selected is refused with wd_three_install_apk.
        assertEquals(screen.getString(R.string.wd_three_install_apk), ShadowToast.getTextOfLatestToast())
        assertEquals(before, sent().size)
        // once the screen has saved its state the file store cannot open, and a toast says so
        files.dismiss()
        // After onSaveInstanceState, AndroidX's fragment manager does not allow a plain
        // DialogFragment show, so opening the store fails.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(screen, Bundle())
        click(screen, R.id.btn_upload)
        // The screen reports the failure with open_file_store_fail instead of showing the dialog.
        assertEquals(screen.getString(R.string.open_file_store_fail), ShadowToast.getTextOfLatestToast())
    }
}
