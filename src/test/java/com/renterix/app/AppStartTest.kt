/*
 * Drives the start of the app under Robolectric. WelcomeActivity counts down and starts
 * MainActivity, the skip button starts it at once, and in MainActivity the Me tab opens while back
 * must be pressed twice to exit.
 */
package com.renterix.app

import androidx.fragment.app.FragmentActivity
import com.renterix.app.activitys.MainActivity
import com.renterix.app.activitys.WelcomeActivity
import com.renterix.app.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts from its launcher and lands on MainActivity's Home tab. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so this runs before every test.
     */
    init { AppTestSupport.fresh() }

    @Test
    fun launcherCountsDownToHome() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Runs the main looper for up to 10 s until the countdown finishes the welcome screen.
        assertTrue(AppTestSupport.waitUntil { welcome.isFinishing })
        // Reading nextStartedActivity consumes it, so it is read only once.
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // MainActivity is built from the captured intent, so it receives whatever extras the
        // welcome screen put on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val home = main.supportFragmentManager.findFragmentById(R.id.contentBox)
        assertTrue(home is HomeFragment && home.isVisible)
        println("landed on: ${main.javaClass.simpleName} / ${home!!.javaClass.simpleName}")
    }

    @Test
    fun skipOpensHomeAtOnce() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        AppTestSupport.tap(welcome.findViewById(R.id.skipBtn))
        assertTrue(welcome.isFinishing)
        assertEquals(MainActivity::class.java.name, AppTestSupport.nextStarted(welcome))
    }

    @Test
    fun meTabAndDoubleBackExit() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTestSupport.tap(main.findViewById(R.id.menu_me))
        // The result is not asserted. If the second fragment never appears, the index access on
        // the next line fails instead.
        AppTestSupport.waitUntil { main.supportFragmentManager.fragments.size == 2 }
        assertTrue(main.supportFragmentManager.fragments[1].isVisible)
        // The first back press must not finish the activity. Only the second one does.
        main.onBackPressed()
        assertTrue(!main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
