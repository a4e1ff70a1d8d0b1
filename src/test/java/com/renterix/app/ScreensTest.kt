/*
 * Smoke-tests every screen. Each layout file is inflated, and each activity in the manifest is
 * taken through its whole lifecycle. A stored token and a registered upload-service binder are set
 * first, so screens that read a login or bind the service still get as far as showing their
 * content.
 */
package com.renterix.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.gson.Gson
import com.renterix.app.activitys.ActiveCodeUsedActivity
import com.renterix.app.https.service.FileUploadService
import com.renterix.app.model.ActiveCodeInfo
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Every layout inflates and every Activity of the manifest opens with the extras its code reads. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Runs before each test, since each test gets its own instance.
     */
    init { AppTestSupport.fresh() }
    /**
     * Captured after fresh() has run, because field initializers follow the init block in source
     * order.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun everyLayoutInflates() {
        // The path is relative to the working directory. A file whose name minus ".xml" has no
        // R.layout field makes getField throw.
        val names = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }
        // A themed activity context is used, so theme attributes in the layouts resolve.
        val inflater = LayoutInflater.from(Robolectric.buildActivity(Activity::class.java).create().get().apply { setTheme(R.style.AppTheme) })
        for (name in names) {
            val id = R.layout::class.java.getField(name).getInt(null)
            // The parent supplies layout params, but attachToRoot is false, so nothing is added to
            // it.
            assertTrue(name, inflater.inflate(id, FrameLayout(app), false) != null)
        }
    }

    @Test
    fun everyActivityOpens() {
        val device = Gson().fromJson("""{"deviceId":"d1","deviceName":"n","serial":"s","userNo":"u","startTime":"",
            "stopTime":"","did":"1","user_uid":1,"id":1,"dev_id":1,"display":{"screenUrl":"","audioUrl":"",
            "videoUrl":"","touchUrl":"","uploadUrl":"","rotation":0}}""", DeviceInfoResult::class.java)
        val code = ActiveCodeInfo("c", 1, 1, "day", "", "", 0, 0, "t", null, 0)
        // signed in as far as the screens look (the server refuses this token; each screen shows its error)
        MMKVUtils.defaultHolder().encode("user_token", "t")
        SharedPreferencesUtil.saveData(app, "jwt_key", "t")
        // the system hands the transfer list its upload service's binder
        val bind = Intent(app, FileUploadService::class.java)
        // After this, bindService with this intent delivers the real service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, FileUploadService::class.java),
            Robolectric.buildService(FileUploadService::class.java).create().get().onBind(bind))
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // Activity aliases have a targetActivity and no class of their own, so they are skipped.
        for (info in activities.filter { it.targetActivity == null }) {
            val intent = Intent(app, Class.forName(info.name))
                .putExtra("key_device", device).putExtra(ActiveCodeUsedActivity.ACTIVECODE, code)
            val controller = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup()
            // Driving the activity through destroy also exercises each screen's teardown code.
            controller.pause().stop().destroy()
        }
    }
}
