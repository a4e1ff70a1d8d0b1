/*
 * Drives the account screens end to end under Robolectric. Each test reaches Login through
 * MainActivity's Me tab, types into fields and taps buttons, then checks the latest toast, the
 * stored token and the screen the app starts next. The companion helpers carry that path:
 * loginScreen and login build on meTab, and open turns the intent a screen started into a running
 * activity. click and send clear ShadowToast before tapping, so toastIs can only match a toast
 * raised afterwards. StubServer supplies users and SMS codes, and its request log lets a test show
 * that refused input never reached the network.
 */
package com.renterix.app.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renterix.app.AppTestSupport
import com.renterix.app.R
import com.renterix.app.activitys.*
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.view.SmsEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.time.Duration

/** The account screens from the Me tab, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * JUnit builds a new instance for every test method, so this runs before each test and every
     * test starts from what AppTestSupport.fresh sets up.
     */
    init { AppTestSupport.fresh() }

    /**
     * Tests that need an existing account add this number with StubServer.addUser first;
     * registerWithAgreement relies on it being absent.
     */
    private val phone = "13800001111"

    @Test
    fun passwordLogin() {
        StubServer.addUser(phone, "secret1")
        val login = loginScreen()
        type(login, R.id.phone_edit_text, phone)
        // A wrong password comes first on the same screen, showing that the screen stays usable
        // after a refusal.
        type(login, R.id.pwd_edit_text, "wrong")
        click(login, R.id.btnLogin)
        assertTrue(toastIs("用户或密码错误"))
        type(login, R.id.pwd_edit_text, "secret1")
        click(login, R.id.btnLogin)
        assertTrue(toastIs("登录成功"))
        // The token is read from MMKV and jwt from SharedPreferences, so equality shows that the
        // login wrote the same non-empty value to both stores.
        assertTrue(token().isNotEmpty() && jwt() == token())
        // nextName waits for the next started intent that has a component, skipping any without
        // one.
        assertEquals(MainActivity::class.java.name, nextName(login))
    }

    @Test
    fun smsLoginWithCountdown() {
        // addUser returns the user's id, which is compared later with the USER_ID the app saves.
        val id = StubServer.addUser(phone, "secret1")
        // rightBtn on the login screen starts the SMS login screen, which open then builds from
        // that intent.
        val sms = open<VerifyCodeLoginActivity>(loginScreen().also { click(it, R.id.rightBtn) })
        type(sms, R.id.phone_edit_text, phone)
        // The countdown lives on SmsEditText's own send button, so the test keeps a reference to
        // read its state.
        val send = sms.findViewById<SmsEditText>(R.id.sms_send_code_edit).sendButton
        send(sms)
        assertTrue(toastIs("获取验证码成功"))
        // The countdown starts at 60s, and isWait is set while it runs.
        assertTrue(send.isWait && send.text == "60s")
        // Idling the main looper three seconds moves the countdown one step per second: 60 − 3 =
        // 57, hence "57s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("57s", send.text)
        // smsCode reads the code StubServer issued for this phone on the send above.
        type(sms, R.id.sms_send_code_edit, StubServer.smsCode(phone))
        click(sms, R.id.btnLogin)
        assertTrue(toastIs("登录成功"))
        assertTrue(token().isNotEmpty() && jwt() == token())
        // The default "" means a missing USER_ID fails the comparison instead of throwing.
        assertEquals(id, SharedPreferencesUtil.getData(sms, LoginActivity.USER_ID, ""))
        assertEquals(MainActivity::class.java.name, nextName(sms))
    }

    @Test
    fun registerWithAgreement() {
        val login = loginScreen()
        click(login, R.id.btnRegister)
        val reg = open<RegisterActivity>(login)
        type(reg, R.id.phone_edit_text, phone)
        type(reg, R.id.pwd_edit_text, "secret1")
        send(reg)
        assertTrue(toastIs("获取验证码成功"))
        type(reg, R.id.sms_send_code_edit, StubServer.smsCode(phone))
        click(reg, R.id.btnRegister)
        // With check_box unticked, registration is refused with the agreement toast even though
        // every field is valid.
        assertTrue(toastIs("请先同意星河云手机用户协议"))
        click(reg, R.id.check_box)
        click(reg, R.id.btnRegister)
        assertTrue(toastIs("注册成功") && reg.isFinishing)
        // Robolectric does not hand a finished activity's result back by itself, so the shadow's
        // result code and intent are read here.
        val result = shadowOf(reg)
        // 2000 is the result code RegisterActivity sets on success.
        assertEquals(2000, result.resultCode)
        // receiveResult delivers the result to login against the intent it started for a result,
        // as onActivityResult would; login then fills in the new phone and password.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
        assertEquals(phone, text(login, R.id.phone_edit_text))
        assertEquals("secret1", text(login, R.id.pwd_edit_text))
        click(login, R.id.btnLogin)
        assertTrue(toastIs("登录成功"))
    }

    @Test
    fun forgottenPassword() {
        StubServer.addUser(phone, "secret1")
        val login = loginScreen()
        click(login, R.id.forgetPwd)
        val retrieve = open<RetrievePwdActivity>(login)
        type(retrieve, R.id.phone_edit_text, phone)
        send(retrieve)
        assertTrue(toastIs("获取验证码成功"))
        type(retrieve, R.id.sms_send_code_edit, StubServer.smsCode(phone))
        click(retrieve, R.id.btnNext)
        val reset = open<ResetPwdActivity>(retrieve)
        // "12345" has five characters, and the reset screen refuses it with pwd_no_long.
        type(reset, R.id.pwd_edit_text, "12345")
        type(reset, R.id.again_pwd_edit_text, "12345")
        click(reset, R.id.btnComplete)
        assertTrue(toastIs(reset.getString(R.string.pwd_no_long)))
        // These differ by one letter ("newpas" vs "newpass"), so the length check passes and the
        // mismatch toast is shown.
        type(reset, R.id.again_pwd_edit_text, "newpas")
        type(reset, R.id.pwd_edit_text, "newpass")
        click(reset, R.id.btnComplete)
        assertTrue(toastIs(reset.getString(R.string.two_pwd_difference)))
        type(reset, R.id.again_pwd_edit_text, "newpass")
        click(reset, R.id.btnComplete)
        // A completed reset starts LoginActivity, and the new password is then accepted.
        val again = open<LoginActivity>(reset)
        type(again, R.id.phone_edit_text, phone)
        type(again, R.id.pwd_edit_text, "newpass")
        click(again, R.id.btnLogin)
        assertTrue(toastIs("登录成功"))
    }

    @Test
    fun profileOnMeTab() {
        val id = StubServer.addUser(phone, "secret1")
        val me = meTab(login(phone, "secret1"))
        // The display name ends with the phone's last four digits, 1111; the wait covers the
        // profile request.
        assertTrue(AppTestSupport.waitUntil { text(me, R.id.tv_username) == "用户1111" })
        assertEquals("ID: $id", text(me, R.id.tv_id))
        // no_login_box is hidden once logged in.
        assertEquals(View.GONE, me.findViewById<View>(R.id.no_login_box).visibility)
        click(me, R.id.copyBtn)
        // copyBtn puts the user id on the clipboard as its first item.
        assertEquals(id, (me.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun logoutFromMeAndSettings() {
        StubServer.addUser(phone, "secret1")
        val main = meTab(login(phone, "secret1"))
        // exit_login on the Me tab clears both the MMKV token and the SharedPreferences jwt.
        click(main, R.id.exit_login)
        assertTrue(token().isEmpty() && jwt().isEmpty())
        // open(main) builds the MainActivity that logging out started; its Me tab shows the
        // not-logged-in box.
        val restarted = meTab(open(main))
        assertEquals(View.VISIBLE, restarted.findViewById<View>(R.id.no_login_box).visibility)
        // Logging in again, then aboutBtn on the Me tab opens SystemSettingActivity.
        val settings = open<SystemSettingActivity>(meTab(login(phone, "secret1")).also { click(it, R.id.aboutBtn) })
        click(settings, R.id.btn_logout)
        assertTrue(token().isEmpty() && jwt().isEmpty())
        // Logging out from settings also sends the user to MainActivity.
        assertEquals(MainActivity::class.java.name, nextName(settings))
    }

    @Test
    fun emptyFieldsAreRefused() {
        val login = loginScreen() // Log in takes no tap until both fields hold text
        // With only the phone typed, the button stays disabled.
        assertFalse(login.findViewById<View>(R.id.btnLogin).isEnabled)
        type(login, R.id.phone_edit_text, phone)
        assertFalse(login.findViewById<View>(R.id.btnLogin).isEnabled)
        click(login, R.id.rightBtn)
        val sms = open<VerifyCodeLoginActivity>(login)
        type(sms, R.id.phone_edit_text, phone)
        // A whitespace-only code keeps SMS login disabled, so the check ignores blanks.
        type(sms, R.id.sms_send_code_edit, "   ")
        assertFalse(sms.findViewById<View>(R.id.btnLogin).isEnabled)
        // The login activity is still alive under the SMS screen, so its forgetPwd can be tapped
        // directly.
        click(login, R.id.forgetPwd)
        val retrieve = open<RetrievePwdActivity>(login)
        click(retrieve, R.id.btnNext)
        // Next with empty phone and code is refused locally with content_code_no_empty_text.
        assertTrue(toastIs(login.getString(R.string.content_code_no_empty_text)))
        // No logged HTTP path mentions login or sms, so none of the refusals above reached the
        // server.
        assertTrue(StubServer.log("http").none { "login" in it.path || "sms" in it.path })
    }

    @Test
    fun serverRefusalsAreShown() {
        StubServer.addUser(phone, "secret1")
        val login = loginScreen()
        click(login, R.id.rightBtn)
        val sms = open<VerifyCodeLoginActivity>(login)
        type(sms, R.id.phone_edit_text, phone)
        // "000000" is not the code StubServer issued, so the server refuses the SMS login.
        type(sms, R.id.sms_send_code_edit, "000000")
        click(sms, R.id.btnLogin)
        assertTrue(toastIs("登录失败"))
        click(login, R.id.btnRegister)
        val reg = open<RegisterActivity>(login)
        type(reg, R.id.phone_edit_text, phone)
        type(reg, R.id.pwd_edit_text, "x")
        type(reg, R.id.sms_send_code_edit, "000000")
        click(reg, R.id.check_box)
        click(reg, R.id.btnRegister)
        // The phone was added to StubServer at the start of this test, so registration is refused
        // as a duplicate.
        assertTrue(toastIs("该号码已经注册"))
        click(login, R.id.forgetPwd)
        val retrieve = open<RetrievePwdActivity>(login)
        type(retrieve, R.id.phone_edit_text, phone)
        type(retrieve, R.id.sms_send_code_edit, "000000")
        click(retrieve, R.id.btnNext)
        // The server's message for a wrong code is shown after the screen's own prefix.
        assertTrue(toastIs("验证码校验失败: 验证码错误"))
        // None of the refused requests stored a token.
        assertTrue(token().isEmpty())
    }

    companion object {
        /** The next screen [from] starts (waiting for it), skipping the system's permission prompt. */
        fun next(from: Activity): Intent? {
            // Each poll pops one intent from the shadow's queue; intents without a component are
            // consumed and skipped, and the loop ends at the first explicit one.
            var i: Intent? = null
            // If waitUntil gives up, i holds the last value popped, which may be null or lack a
            // component.
            AppTestSupport.waitUntil { i = shadowOf(from).nextStartedActivity; i?.component != null }
            return i
        }
        fun nextName(from: Activity) = next(from)?.component?.className
        /**
         * The started intent becomes T's launch intent, and setup runs the activity through
         * create, start and resume until it is visible.
         */
        inline fun <reified T : Activity> open(from: Activity): T =
            Robolectric.buildActivity(T::class.java, next(from)).setup().get()

        /**
         * The view at id must be an SmsEditText; text goes into its inner editText, including for
         * password and phone fields.
         */
        fun type(a: Activity, id: Int, s: String?) = AppTestSupport.type(a.findViewById<SmsEditText>(id).editText, s)
        /**
         * Reads an SmsEditText's inner field or a plain TextView; any other view type fails the
         * cast.
         */
        fun text(a: Activity, id: Int): String = a.findViewById<View>(id).let {
            if (it is SmsEditText) it.editText.text.toString() else (it as TextView).text.toString()
        }
        /**
         * Taps the send-code button inside sms_send_code_edit after clearing toasts, so toastIs
         * sees only the reply to this send.
         */
        fun send(a: Activity) = ShadowToast.reset().let { AppTestSupport.tap(a.findViewById<SmsEditText>(R.id.sms_send_code_edit).sendButton) }
        fun click(a: Activity, id: Int) = ShadowToast.reset().let { AppTestSupport.tap(a.findViewById<View>(id)) }
        /**
         * Waits with a limit of 5000 and returns whether the latest toast equals s exactly; it
         * returns false if that never happens within the limit.
         */
        fun toastIs(s: String) = AppTestSupport.waitUntil(5000) { ShadowToast.getTextOfLatestToast() == s }
        /**
         * An absent token reads as "", so isEmpty covers both cleared and never-set.
         */
        fun token(): String = MMKVUtils.defaultHolder().decodeString("user_token") ?: ""
        /**
         * getData's result is cast to String, since the stored value is read with a String
         * default.
         */
        fun jwt() = SharedPreferencesUtil.getData(RuntimeEnvironment.getApplication(), "jwt_key", "") as String

        /** Main, then the Me tab as the user taps it. */
        fun meTab(main: MainActivity): MainActivity {
            click(main, R.id.menu_me)
            // Either box may appear depending on login state, so the wait accepts whichever shows.
            AppTestSupport.waitUntil { main.findViewById<View>(R.id.no_login_box)?.isShown == true || main.findViewById<View>(R.id.login_box)?.isShown == true }
            return main
        }

        /** Launcher screen → Me tab → "not logged in" box → Login. */
        fun loginScreen(): LoginActivity {
            val main = meTab(Robolectric.buildActivity(MainActivity::class.java).setup().get())
            click(main, R.id.no_login_box)
            // Tapping the not-logged-in box starts LoginActivity, and open builds it.
            return open(main)
        }

        /** Logs in through Login and returns the Main screen the app opens. */
        fun login(phone: String, pwd: String): MainActivity {
            val login = loginScreen()
            type(login, R.id.phone_edit_text, phone)
            type(login, R.id.pwd_edit_text, pwd)
            click(login, R.id.btnLogin)
            // Asserting the success toast here makes a failed login fail the calling test at this
            // point.
            assertTrue(toastIs("登录成功"))
            return open(login)
        }
    }
}
