package com.renterix.app

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.renterix.app.https.HttpRequest
import com.renterix.app.weixin.WeChatTools
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.StubServer
import java.time.Duration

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

    /** Runs the main looper's due tasks, a bounded number of them: a stream's decoder keeps it from ever going idle. */
    private fun settle() = shadowOf(Looper.getMainLooper()).run { repeat(500) { if (!isIdle) runOneTask() } }

    /** Runs the main looper until [done] holds, for at most [ms] milliseconds. */
    fun waitUntil(ms: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            settle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Brings [v] on screen as a user's scrolling would, then checks that a user could see and tap it: shown, with a
     *  width and a height, and inside its window. */
    fun <T : View> seen(v: T): T {
        settle()
        for (frame in 1..5) if (v.rootView.isLayoutRequested) { ShadowSystemClock.advanceBy(Duration.ofMillis(16)); settle() }
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        settle()
        val name = name(v)
        assertTrue("$name is not shown", v.isShown)
        assertTrue("$name has no size: ${v.width}x${v.height}", v.width > 0 && v.height > 0)
        val r = Rect()
        assertTrue("$name lies outside its window", v.getGlobalVisibleRect(r) && r.intersect(0, 0, v.rootView.width, v.rootView.height))
        return v
    }

    private fun name(v: View) = runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.javaClass.simpleName)

    /** A user's tap on [v], once it is [seen]: it clicks only a view that is enabled and clickable. */
    fun tap(v: View) = seen(v).run {
        assertTrue("${name(this)} takes no tap", isEnabled && isClickable)
        performClick()
    }

    /** A finger's touch down and up at ([x], [y]) of [v], once it is [seen]. */
    fun touch(v: View, x: Float = 1f, y: Float = 1f) = seen(v).run {
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            val t = SystemClock.uptimeMillis()
            dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0))
        }
    }

    /** A user's typing of [text] into [field], once it is [seen]. */
    fun type(field: TextView, text: CharSequence?) = seen(field).setText(text)

    /** Waits until [pager] has slid to its current page, stepping its scroll as drawn frames would (Robolectric draws
     *  none). */
    fun slid(pager: ViewPager) = waitUntil {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16))
        pager.computeScroll()
        pager.scrollX == pager.currentItem * pager.width
    }

    /** The activity class that [from] last started, if any. */
    fun nextStarted(from: Activity): String? =
        shadowOf(from).nextStartedActivity?.component?.className
}
