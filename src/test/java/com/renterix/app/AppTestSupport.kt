package com.renterix.app

import android.app.Activity
import android.os.Looper
import com.renterix.app.https.HttpRequest
import com.renterix.app.weixin.WeChatTools
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Starts the stand-in servers once per JVM and lets tests wait for work that ends on the main thread. */
object AppTestSupport {
    init {
        StubServer.start()
    }

    /** Clears the stand-ins and the app's one-per-process singletons, which would keep an earlier test's Application. */
    fun fresh() {
        StubServer.reset()
        HttpRequest.instance = null
        WeChatTools.instance = null
    }

    /** Runs the main looper until [done] holds, for at most [ms] milliseconds. */
    fun waitUntil(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The activity class that [from] last started, if any. */
    fun nextStarted(from: Activity): String? =
        shadowOf(from).nextStartedActivity?.component?.className
}
