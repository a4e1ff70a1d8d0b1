package com.renterix.app.files

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.AppTestSupport
import com.renterix.app.AppTestSupport.waitUntil
import com.renterix.app.R
import com.renterix.app.account.AccountJobsTest
import com.renterix.app.activitys.FileUploadActivity
import com.renterix.app.activitys.TransferListActivity
import com.renterix.app.fragment.FileStoreFragment
import com.renterix.app.fragment.SoftwareUploadFragment
import com.renterix.app.fragment.UploadCompleteFragment
import com.renterix.app.fragment.UploadingFragment
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.service.FileUploadService
import com.renterix.app.purchase.UserSession
import com.renterix.app.util.MMKVUtils
import java.io.File
import java.io.RandomAccessFile
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class UploadJobsTest {
    /**
     * A getter, so every read gives the Application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // HttpRequest is one per process and keeps its Application; under Robolectric each test has a new one.
    @Before
    fun newProcess() {
        HttpRequest.instance = null
        // External storage must count as mounted for download() to write under
        // getExternalStorageDirectory() and for the screen to list its Download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Writes [text] to Download/[name] on external storage, creating the folder first. A positive
     * [size] then sets the file's exact length with RandomAccessFile.setLength. For example, size
     * = 10L * 1024 * 1024 * 1024 + 1 gives 10737418241 bytes, whatever the text. The default size
     * of 0 leaves the file holding just the bytes of [text].
     */
    private fun download(name: String, size: Long = 0, text: String = name): File {
        val f = File(Environment.getExternalStorageDirectory(), "Download/$name").apply { parentFile!!.mkdirs(); writeText(text) }
        if (size > 0) RandomAccessFile(f, "rw").use { it.setLength(size) }
        return f
    }

    /** The card's upload button opens the upload screen; returns it with its file list. */
    private fun openUpload(): Pair<FileUploadActivity, RecyclerView> {
        val (main, btn) = UserSession.cardButton(R.id.fileUploadBtn)
        AppTestSupport.tap(btn)
        // Robolectric only records the intent the main screen started, so the upload screen is
        // built here from that exact intent.
        val up = Robolectric.buildActivity(FileUploadActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val software = up.supportFragmentManager.fragments.first { it is SoftwareUploadFragment }
        val list = software.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits up to 20 s for the first load to end, so the list holds its groups before any
        // position is used.
        assertTrue(waitUntil(20_000) { !software.requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing })
        return up to list
    }

    /** The row at [position], scrolled to as a user would and shown on screen. */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // RecyclerView binds holders only for laid-out positions, so the scroll must finish its
        // layout before the holder can be found.
        assertTrue(waitUntil { !list.isLayoutRequested && list.findViewHolderForAdapterPosition(position) != null })
        return AppTestSupport.seen(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * Null when the row has no softName view.
     */
    private fun name(list: RecyclerView, position: Int) = row(list, position).findViewById<TextView>(R.id.softName)?.text?.toString()

    private fun tap(list: RecyclerView, position: Int) = AppTestSupport.tap(row(list, position))

    /** The pager tab of [screen] titled [title]. */
    private fun tab(screen: Activity, title: Int) = ArrayList<View>().also {
        // Collects every view under the tab indicator whose text matches the title. single() fails
        // the test unless exactly one tab matches.
        screen.findViewById<View>(R.id.magic_indicator).findViewsWithText(it, screen.getString(title), View.FIND_VIEWS_WITH_TEXT)
    }.single()

    @Test
    fun uploadInstalledAppAndDownloadedFileThenStoredTabListsThem() {
        UserSession.login()
        // Size 0, so the file holds just "game bytes", which the stored object is later compared
        // against.
        val apk = download("game.apk", text = "game bytes")
        val installed = File(app.filesDir, "tool.apk").apply { writeText("tool bytes") }
        // The package's sourceDir points at a real file, so the installed-apps group gets a "Tool"
        // entry with bytes to upload.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.tool"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.tool"; sourceDir = installed.path; name = "Tool" }
        })
        val (up, list) = openUpload()
        tap(list, 0)          // installed apps
        // The search starts at the first row after the group title at 0 and leaves out the last
        // row, which is the other group's title.
        tap(list, (1..list.adapter!!.itemCount - 2).first { name(list, it) == "Tool.apk" })
        tap(list, 0)
        // With the installed group closed again, the Download title sits at 1 and its files start
        // at 2.
        tap(list, 1)          // files in Download
        assertEquals("game.apk", name(list, 2))
        tap(list, 2)
        AppTestSupport.tap(up.findViewById(R.id.btnUpload))
        assertTrue(waitUntil(20_000) { toast() == app.getString(R.string.file_upload_success_text) })
        // One upload_user request for each of the two chosen files.
        assertEquals(2, StubServer.log("http").count { it.path == "/api/v1/cloud_phone/upload_user" })
        val files = StubServer.files(UserSession.PHONE)
        // Stored names lose the .apk ending: "game.apk" becomes "game" and "Tool.apk" becomes
        // "Tool".
        assertEquals(setOf("game", "Tool"), files.map { it["name"] }.toSet())
        assertArrayEquals(apk.readBytes(), StubServer.`object`(files.first { it["name"] == "game" }["url"] as String))
        AppTestSupport.tap(tab(up, R.string.wd_file_store))
        val stored = up.supportFragmentManager.fragments.first { it is FileStoreFragment } as FileStoreFragment
        // The stored list's RecyclerView is the first child of the first child of the fragment's
        // recyclerView.
        val rows = (stored.binding!!.recyclerView.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        assertTrue(waitUntil { (rows.adapter as RecyclerArrayAdapter<*>).count == 2 })
    }

    @Test
    fun closedGroupTitleShowsDownArrow() {
        UserSession.login()
        download("game.apk")
        val (up, list) = openUpload()
        tap(list, 1)          // open the Download group
        tap(list, 0)          // open the installed group; the Download group closes
        // With only the installed group open, the last row is the Download group's title.
        val arrow = row(list, list.adapter!!.itemCount - 1).findViewById<ImageView>(R.id.arrow)
        // Two getDrawable calls give separate objects, so the icons are compared by their shared
        // constant state.
        assertEquals(up.getDrawable(R.drawable.common_icon_down)!!.constantState, arrow.drawable.constantState)
    }

    @Test
    fun atMostThreeFilesEachUpTo10GiB() {
        UserSession.login()
        listOf("a", "b", "c", "d").forEach { download("$it.apk") }
        // One byte over the 10 GiB limit.
        download("huge.apk", size = 10L * 1024 * 1024 * 1024 + 1)
        val (up, list) = openUpload()
        val upload = up.findViewById<TextView>(R.id.btnUpload)
        // Nothing is chosen yet.
        assertTrue(!upload.isEnabled)
        tap(list, 1)
        // With the Download group open, a.apk to d.apk fill rows 2 to 5 and huge.apk is at 6.
        assertEquals("huge.apk", name(list, 6))
        (2..4).forEach { tap(list, it) }
        // Three files (a, b and c) are chosen.
        assertTrue(upload.isEnabled)
        // A fourth pick is refused with the limit toast.
        tap(list, 5)
        assertEquals(app.getString(R.string.file_upload_limit_hint), toast())
        // Clears the toast, so the next check must see a new one.
        ShadowToast.reset()
        // Unchecks c, leaving two chosen.
        tap(list, 4)
        tap(list, 6)
        // huge.apk is refused even with only two files chosen, with the same toast.
        assertEquals(app.getString(R.string.file_upload_limit_hint), toast())
        // Rows 2 to 6: a and b stay chosen; c was unchecked; d and huge were refused.
        assertEquals(listOf(true, true, false, false, false), (2..6).map { row(list, it).findViewById<View>(R.id.checkbox).isSelected })
    }

    /** A file already in the user's cloud storage, stored the way the upload screen stores it. */
    private fun storeFile(name: String, text: String) {
        // Asks the server for an upload URL. file_size is the character count, so "hello" gives 5.
        val url = UserSession.post("api/v1/cloud_phone/upload_user", """{"file_name":"$name","category":"c","file_size":"${text.length}"}""")
            .getJSONObject("data").getString("file_url")
        // PUTs the content to that URL, as the upload screen does.
        OkHttpClient().newCall(Request.Builder().url(url).put(text.toRequestBody()).build()).execute().close()
        // Records the file for the user, with the URL stripped of its query string and the token
        // the login stored.
        UserSession.post("api/v1/cloud_phone/app/user_file_operate", """{"operate":1,"url":"${url.substringBefore('?')}","name":"$name","file_name":"$name"}""",
            MMKVUtils.defaultHolder().decodeString("user_token"))
    }

    @Test
    fun transferListShowsUploadQueueAndCompletedFiles() {
        AppTestSupport.fresh()
        StubServer.addUser(UserSession.PHONE, "secret1")
        val from = AccountJobsTest.login(UserSession.PHONE, "secret1") // signed in with phone and password
        storeFile("notes.apk", "hello")
        // The system binds the upload service for the screen.
        val bind = Intent(app, FileUploadService::class.java)
        val service = Robolectric.buildService(FileUploadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, FileUploadService::class.java), service.onBind(bind))
        TransferListActivity.starter(from)
        val screen = Robolectric.buildActivity(TransferListActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val uploading = screen.supportFragmentManager.fragments.first { it is UploadingFragment }
        // Waits until the screen's bindService has connected.
        assertTrue(waitUntil { shadowOf(app).boundServiceConnections.isNotEmpty() })
        // The hint shows, since nothing is queued for upload.
        assertEquals(View.VISIBLE, uploading.requireView().findViewById<View>(R.id.UploadingHint).visibility)
        AppTestSupport.tap(tab(screen, R.string.upload_record_text))
        val done = screen.supportFragmentManager.fragments.first { it is UploadCompleteFragment }.requireView() as ViewGroup
        val rows = ((done.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView).adapter as RecyclerArrayAdapter<*>
        // The one row is the notes.apk file stored above.
        assertTrue(waitUntil { rows.count == 1 })
        // The completed list was loaded from the userfile/files endpoint.
        assertTrue(StubServer.log("http").any { it.path.startsWith("/api/v1/userfile/files") })
    }
}
