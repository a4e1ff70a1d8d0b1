/*
 * Checks the settings, about, contact and help screens and the web pages they open, reusing
 * AccountJobsTest's companion helpers for navigation, typing and toast checks. Screens are reached
 * as a user would reach them: Main, the Me tab, then aboutBtn for settings. Web pages are checked
 * by the URL their WebView was given rather than by content.
 */
package com.renterix.app.account

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.renterix.app.AppTestSupport
import com.renterix.app.R
import com.renterix.app.account.AccountJobsTest.Companion.click
import com.renterix.app.account.AccountJobsTest.Companion.login
import com.renterix.app.account.AccountJobsTest.Companion.loginScreen
import com.renterix.app.account.AccountJobsTest.Companion.meTab
import com.renterix.app.account.AccountJobsTest.Companion.open
import com.renterix.app.account.AccountJobsTest.Companion.text
import com.renterix.app.account.AccountJobsTest.Companion.toastIs
import com.renterix.app.account.AccountJobsTest.Companion.type
import com.renterix.app.activitys.*
import com.renterix.app.https.constants.UriConstants
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Settings, about, contact and the in-app web pages. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * JUnit builds a new instance for every test, so each test starts from what
     * AppTestSupport.fresh sets up.
     */
    init { AppTestSupport.fresh() }

    /**
     * Tests that need an account add this number with StubServer.addUser first.
     */
    private val phone = "13900002222"

    /**
     * aboutBtn on the Me tab starts SystemSettingActivity, and open builds it from that intent.
     */
    private fun settings(main: MainActivity): SystemSettingActivity = open(meTab(main).also { click(it, R.id.aboutBtn) })

    /**
     * Both SecretActivity and WebActivity are read through a WebView with the id webview.
     */
    private fun webUrl(a: Activity) = a.findViewById<WebView>(R.id.webview).url

    @Test
    fun agreementAndPrivacyPages() {
        val login = loginScreen().also { click(it, R.id.btnRegister) }
        val agree = open<RegisterActivity>(login).findViewById<TextView>(R.id.registerAgree1)
        // The agreement text carries ClickableSpan links rather than separate views, so the spans
        // are taken from its Spanned text.
        val spans = (agree.text as Spanned).getSpans(0, agree.text.length, ClickableSpan::class.java)
        // Invoking the first span's onClick does what a tap on that link text would: it starts
        // SecretActivity.
        spans[0].onClick(AppTestSupport.seen(agree))
        // The TextView's context is the RegisterActivity that started the page.
        val page = open<SecretActivity>(agree.context as Activity)
        assertEquals("http://app.example/serve.html", webUrl(page))
        assertEquals(page.getString(R.string.app_service_agreement), text(page, R.id.titleText))
        // The About page needs no login, so a fresh MainActivity is enough to reach it.
        val about = open<AboutMeActivity>(settings(Robolectric.buildActivity(MainActivity::class.java).setup().get())
            .also { click(it, R.id.about_me) })
        click(about, R.id.layout_privacy_protection)
        // The privacy row on About opens SecretActivity at a different URL from the service
        // agreement.
        assertEquals("http://www.vendor.example/secret.html", webUrl(open<SecretActivity>(about)))
    }

    @Test
    fun changePassword() {
        StubServer.addUser(phone, "secret1")
        val s = settings(login(phone, "secret1"))
        click(s, R.id.change_password)
        val cp = open<ChangePwdActivity>(s)
        // Tapping Complete with every field empty is refused first for the missing old password.
        click(cp, R.id.btnComplete)
        assertTrue(toastIs(cp.getString(R.string.before_pwd_no_input)))
        type(cp, R.id.pwd_before_text, "secret1")
        // "short12" has seven characters and is refused with pwd_no_long here, although
        // ResetPwdActivity accepts the seven-character "newpass".
        type(cp, R.id.pwd_edit_text, "short12")
        type(cp, R.id.again_pwd_edit_text, "short12")
        click(cp, R.id.btnComplete)
        assertTrue(toastIs(cp.getString(R.string.pwd_no_long)))
        type(cp, R.id.pwd_edit_text, "newpass88")
        // Both passwords have nine characters and pass the length check, but they differ in the
        // last digit.
        type(cp, R.id.again_pwd_edit_text, "newpass89")
        click(cp, R.id.btnComplete)
        assertTrue(toastIs(cp.getString(R.string.two_pwd_difference)))
        type(cp, R.id.again_pwd_edit_text, "newpass88")
        click(cp, R.id.btnComplete)
        assertTrue(toastIs(cp.getString(R.string.fix_success_text)))
        // A successful change starts LoginActivity, where only the new password is tried.
        val again = open<LoginActivity>(cp)
        type(again, R.id.phone_edit_text, phone)
        type(again, R.id.pwd_edit_text, "newpass88")
        click(again, R.id.btnLogin)
        assertTrue(toastIs("登录成功"))
    }

    @Test
    fun serverRefusesWrongOldPassword() {
        StubServer.addUser(phone, "secret1")
        val s = settings(login(phone, "secret1"))
        click(s, R.id.change_password)
        val cp = open<ChangePwdActivity>(s)
        type(cp, R.id.pwd_before_text, "notmine1")
        type(cp, R.id.pwd_edit_text, "newpass88")
        type(cp, R.id.again_pwd_edit_text, "newpass88")
        click(cp, R.id.btnComplete)
        // The fields pass every local check, so this toast carries the server's refusal of the old
        // password.
        assertTrue(toastIs("密码错误，请检查输入是否正确..."))
    }

    @Test
    fun aboutVersionAndCopyQq() {
        val about = open<AboutMeActivity>(settings(Robolectric.buildActivity(MainActivity::class.java).setup().get())
            .also { click(it, R.id.about_me) })
        // versionName shows the app version after a fixed prefix.
        assertEquals("当前版本v1.4.0", text(about, R.id.versionName))
        val clip = about.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        click(about, R.id.copy_qq_group)
        // Copying shows a toast and replaces the clipboard's primary clip.
        assertTrue(toastIs("复制成功"))
        assertEquals("10000001", clip.primaryClip!!.getItemAt(0).text)
        click(about, R.id.copy_qq_number)
        // The second button overwrites the clip from the first, so only its number remains.
        assertEquals("10000002", clip.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun contactUs() {
        val main = meTab(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        click(main, R.id.contactUsBtn)
        val contact = open<ContactUsActivity>(main)
        assertEquals(contact.getString(R.string.wd_contact_us), text(contact, R.id.titleText))
        click(contact, R.id.backBtn)
        // backBtn finishes the contact screen.
        assertTrue(contact.isFinishing)
    }

    @Test
    fun helpPages() {
        val main = meTab(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        click(main, R.id.shareBtn)
        val help = open<HelpActivity>(main)
        // Each pair is a help entry's view id and the page name its WebActivity loads.
        for ((id, page) in listOf(R.id.deviceApply to "applyphone1", R.id.deviceUse to "operate1", R.id.deviceQuestion to "question")) {
            click(help, id)
            // open consumes the next started intent, so each pass reads the page started by its
            // own click.
            assertEquals(UriConstants.HOST + "/help/$page.html", webUrl(open<WebActivity>(help)))
        }
    }
}
