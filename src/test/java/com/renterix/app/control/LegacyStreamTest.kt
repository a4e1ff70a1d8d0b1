package com.renterix.app.control

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.renterix.app.AppTestSupport
import com.renterix.app.AppTestSupport.type
import com.renterix.app.AppTestSupport.waitUntil
import com.renterix.app.R
import com.renterix.app.activitys.KitKatPhoneViewActivity
import com.renterix.app.activitys.PhoneViewActivity
import com.renterix.app.control.ControlJobsTest.Companion.clickText
import com.renterix.app.control.ControlJobsTest.Companion.login
import com.renterix.app.control.ControlJobsTest.Companion.token
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.service.ControlService
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.proto.MessageProto
import com.renterix.app.util.SharedPreferencesUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The older stream screens, started directly with a device, against the binary protobuf services. */
@RunWith(RobolectricTestRunner::class)
class LegacyStreamTest {
    /** Signs in (the older screens read the session from jwt_key) and returns the device as the older device list gives it. */
    private fun device(): DeviceInfoResult = devices()[0]

    /** As [device], with phones named [more] added after the first: the whole list, in order. */
    private fun devices(vararg more: String): List<DeviceInfoResult> {
        login()
        more.forEach { StubServer.addDevice(ControlJobsTest.PHONE, it, 30) }
        HttpRequest.instance = null // built on an earlier test's Application, it would send that one's jwt_key
        SharedPreferencesUtil.saveData(RuntimeEnvironment.getApplication(), "jwt_key", token)
        val req = Request.Builder().url(UriConstants.HOST + "/api/v1/user/devices").header("authorization", "Bearer $token").build()
        val list = JsonParser.parseString(OkHttpClient().newCall(req).execute().body!!.string()).asJsonObject.getAsJsonArray("result")
        return list.map { Gson().fromJson(it, DeviceInfoResult::class.java) }
    }

    private var frames = 0

    /** Opens [cls] with the device as its extra; the test's video decoder counts the non-empty frames it gets. */
    private fun <T : Activity> start(cls: Class<T>, dev: DeviceInfoResult = device(), list: List<DeviceInfoResult>? = null): T {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(1 shl 16, 1 shl 16) { input, output ->
            if (input.hasRemaining()) frames++
            output.put(input)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra(PhoneViewActivity.KEY_DEVICE, dev)
        list?.let { intent.putExtra(PhoneViewActivity.KEY_DEVICE_LIST, ArrayList(it)) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The platform creates the screen's surface (Robolectric never does). */
    private fun surface(a: Activity) {
        val holder = shadowOf(a.findViewById<SurfaceView>(R.id.svScreenView)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 720, 1280) }
    }

    private fun paths(channel: String) = StubServer.log(channel).map { it.path }

    private fun touches() = StubServer.log("action").mapNotNull { it.message as? MessageProto.TouchMessage }

    @Test
    fun phoneViewActivityStreamsAndControls() {
        val a = start(PhoneViewActivity::class.java)
        assertTrue(waitUntil { listOf("control", "video", "action").all { "MT_APP_CONNECT_REQUEST" in paths(it) } })
        AppTestSupport.tap(a.findViewById(R.id.returnBtn))
        assertTrue(waitUntil { touches().any { it.tkeCode == MessageProto.TouchKeyEventCode.KEYCODE_BACK } })
        AppTestSupport.tap(a.findViewById(R.id.deviceCleanBtn))
        assertTrue(waitUntil { "MT_APP_COMMAND/CMD_CLEAN" in paths("control") })
        AppTestSupport.tap(a.findViewById(R.id.claritySelect))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, a.getString(R.string.wd_clarity_HD))
        assertTrue(waitUntil { StubServer.log("control").any { (it.message as? MessageProto.CommandClarityMessage)?.clarity == 0 } })
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.wd_set_clarity_success) })
        surface(a)
        // Frames reach the decoder. (Robolectric's codec also answers empty input buffers, so the load view's
        // hide-at-first-output cannot be seen faithfully for this async decoder; the KitKat screen shows it.)
        assertTrue(waitUntil { frames > 0 })
        val before = touches().size
        AppTestSupport.touch(a.findViewById(R.id.svScreenView), 360f, 320f)
        assertTrue(waitUntil { touches().size >= before + 2 })
        val down = touches().drop(before).first { it.touchType == MessageProto.TouchType.TOUCH_DOWN }
        assertEquals(listOf(0.5f, 0.25f), listOf(down.x, down.y))
        AppTestSupport.tap(a.findViewById(R.id.exitBtn))
        assertTrue(waitUntil { a.isFinishing })
    }

    /** The control connection ends with a normal close: a command is refused with "设备连接丢失", not sent into the closed socket. */
    @Test
    fun closedControlRefusesCommands() {
        val a = start(PhoneViewActivity::class.java)
        assertTrue(waitUntil { "MT_APP_COMMAND/CMD_PASTE_END" in paths("control") })
        val control = PhoneViewActivity::class.java.getDeclaredField("controlServer").apply { isAccessible = true }.get(a)
        val socket = ControlService::class.java.getDeclaredField("controlSocket").apply { isAccessible = true }
        // The stand-in cannot close on its own; it answers this close, so the socket ends with a normal close handshake.
        (socket.get(control) as WebSocket).close(1000, null)
        waitUntil(3_000) { socket.get(control) == null }
        AppTestSupport.tap(a.findViewById(R.id.deviceCleanBtn))
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "设备连接丢失" })
        assertTrue("MT_APP_COMMAND/CMD_CLEAN" !in paths("control"))
    }

    @Test
    fun kitKatScreenStreams() {
        val a = start(KitKatPhoneViewActivity::class.java)
        surface(a)
        assertTrue(waitUntil { listOf("control", "video", "action").all { "MT_APP_CONNECT_REQUEST" in paths(it) } })
        assertTrue(waitUntil { a.findViewById<View>(R.id.loadView).visibility == View.GONE && frames > 0 })
        AppTestSupport.touch(a.findViewById(R.id.svScreenView), 360f, 320f)
        assertTrue(waitUntil { touches().any { it.touchType == MessageProto.TouchType.TOUCH_UP } })
    }

    /** Opened without a device, either screen shows the app's toast and closes. */
    @Test
    fun missingDeviceRefused() {
        listOf(PhoneViewActivity::class.java, KitKatPhoneViewActivity::class.java).forEach {
            val a = Robolectric.buildActivity(it).setup().get()
            assertEquals(a.getString(R.string.get_device_param_fail_hint_text), ShadowToast.getTextOfLatestToast())
            assertTrue(a.isFinishing)
        }
    }

    /** A device listed without display info still opens and connects, on either screen. */
    @Test
    fun deviceWithoutDisplay() {
        listOf(PhoneViewActivity::class.java, KitKatPhoneViewActivity::class.java).forEach {
            val bare = Gson().toJsonTree(device()).asJsonObject.apply { remove("display") }
            start(it, Gson().fromJson(bare, DeviceInfoResult::class.java))
            assertTrue(waitUntil { listOf("control", "video", "action").all { "MT_APP_CONNECT_REQUEST" in paths(it) } })
        }
    }

    /** Switching to another phone from the menu keeps the screen showing: the new phone's frames reach the decoder. */
    @Test
    fun switchDeviceKeepsStreaming() {
        val list = devices("phoneB")
        val a = start(PhoneViewActivity::class.java, list[0], list)
        surface(a)
        assertTrue(waitUntil { frames > 0 })
        AppTestSupport.tap(a.findViewById(R.id.switchDeviceBtn))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, a.getString(R.string.wd_device_code_hint, "phoneB"))
        assertTrue(waitUntil { paths("video").count { it == "MT_APP_CONNECT_REQUEST" } == 2 })
        frames = 0
        assertTrue(waitUntil { frames > 0 })
    }

    @Test
    fun bugReportWithLogs() {
        val a = start(PhoneViewActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppTestSupport.tap(a.findViewById(R.id.feedBackBtn))
        val d = ShadowDialog.getLatestDialog()
        AppTestSupport.tap(d.findViewById(R.id.commitBtn))
        assertEquals(a.getString(R.string.complete_info_hint_text), ShadowToast.getTextOfLatestToast())
        type(d.findViewById<EditText>(R.id.descriptionEdit), "screen froze")
        type(d.findViewById<EditText>(R.id.qqEdit), "12345")
        AppTestSupport.tap(d.findViewById(R.id.commitBtn))
        assertTrue(waitUntil { paths("http").contains("/api/v1/upload") })
        val report = StubServer.log("http").first { it.path == "/api/v1/bugfeedback" }.body
        assertTrue(report.contains("\"qq\":\"12345\"") && report.contains("\"description\":\"screen froze\""))
        val upload = StubServer.log("http").first { it.path == "/api/v1/upload" }.message as RecordedRequest
        assertTrue(upload.body.clone().readUtf8().contains("name=\"user_log\"; filename=\""))
    }
}
