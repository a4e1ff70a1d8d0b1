/*
 * Lists the files of a Download folder under the SD card path, lets the user select some, and
 * hands the selection to an upload listener. initView derives uploadDirPath and binds the adapter
 * to fileList. lazyLoad and pull-to-refresh both go through searchUIStatus, which classifies the
 * folder and, when it is usable, starts scanFolders. The background scan converts files to
 * LocalFileInfoResult, sorts them by size, and posts the results to the main thread to refill
 * fileList. Storage permissions go through EasyPermissions, and onDestroy cancels the scan Job and
 * any posts still pending on mHandler.
 */
package com.renterix.app.fragment

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renterix.app.R
import com.renterix.app.adapter.FileUploadListAdapter
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.util.ApkUtil
import com.renterix.app.util.FileUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.UnitUtil
import com.renterix.app.util.showToast

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class FileUploadFragment : LazyLoadFragment(), SwipeRefreshLayout.OnRefreshListener, EasyPermissions.PermissionCallbacks {
    /**
     * Appended to the SD card path to form uploadDirPath, and inserted into the empty-folder hint
     * text.
     */
    val folderName = "Download"
    /**
     * Status codes returned by isUploadDirExists and compared in searchUIStatus; any other value
     * falls into the unknown-error branch.
     */
    private val typeDir = 1
    private val typeNoPermissions = 2
    private var typeNoSDCard = 3
    private var sdCardDirPath: String? = null
    private var dirStatus = 0

    /**
     * Stays null when getSDCardPath returns null, and a null path makes isUploadDirExists report
     * typeNoSDCard.
     */
    var uploadDirPath: String? = null

    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * replaced, and only on the main thread.
     */
    var fileList: MutableList<LocalFileInfoResult> = ArrayList()
    lateinit var fileAdapter: FileUploadListAdapter
    val mHandler: Handler = Handler()
    private var scanFolder: Job? = null

    /**
     * Receives the adapter's selected files when the upload button is clicked; while it is unset,
     * a click does nothing.
     */
    private var uploadListener: ((List<LocalFileInfoResult>) -> Unit)? = null

    fun setOnUploadListener(listener: ((List<LocalFileInfoResult>) -> Unit)) {
        this.uploadListener = listener
    }

    /**
     * initRecyclerView must run here before initEvent, because initEvent reads the lateinit
     * fileAdapter and would throw if it were unassigned.
     */
    override fun initView() {
        sdCardDirPath = FileUtil.getSDCardPath()
        uploadDirPath = sdCardDirPath?.plus(folderName)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        // The spinner shows at once, before the first lazyLoad scan has started.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeColors(requireContext().resources.getColor(R.color.colorPrimary))

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        // The adapter gets the fileList reference itself, which scanFolders later refills in
        // place.
        fileAdapter = FileUploadListAdapter(requireContext(), fileList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = fileAdapter
    }

    override fun initEvent() {
        super.initEvent()
        fileAdapter.setFileSelectListener(object : FileUploadListAdapter.OnFileSelectListener {
            // With zero files selected, the button is greyed out and disabled. Otherwise it shows
            // the count and total size, e.g. 3 files and 2048 bytes go through UnitUtil.Byte2XB
            // into the upload_text_format string.
            override fun onSelect(selectCount: Int, folderSize: Long) {
                if (selectCount == 0) {
                    requireView().findViewById<Button>(R.id.btnUpload).setBackgroundResource(R.drawable.wd_upload_no_click_shape)
                    requireView().findViewById<Button>(R.id.btnUpload).text = getString(R.string.upload_text)
                    requireView().findViewById<Button>(R.id.btnUpload).isEnabled = false
                } else {
                    requireView().findViewById<Button>(R.id.btnUpload).setBackgroundResource(R.drawable.wd_login_btn_press)
                    requireView().findViewById<Button>(R.id.btnUpload)
                            .text = String.format(getString(R.string.upload_text_format), selectCount, UnitUtil.Byte2XB(folderSize))
                    requireView().findViewById<Button>(R.id.btnUpload).isEnabled = true
                }
            }
        })

        requireView().findViewById<Button>(R.id.btnUpload).setOnClickListener {
            // Passes the adapter's current selection; the fragment does not clear the selection
            // afterwards.
            uploadListener?.invoke(fileAdapter.getFileSelectList())
        }
    }

    /**
     * Swipe gestures, hint taps and lazyLoad all route here, so the folder status is re-evaluated
     * on every refresh.
     */
    override fun onRefresh() {
        searchUIStatus()
    }

    /**
     * The first visible load behaves exactly like a pull-to-refresh.
     */
    override fun lazyLoad() {
        LogUtil.e("lazyLoad", "FileUploadFragment")
        onRefresh()
    }

    private fun scanFolders() {
        // The scan runs on a GlobalScope background coroutine, and the Job is kept so onDestroy
        // can cancel it. isActive is checked before listing starts and before each file, so a
        // cancel stops the listing.
        scanFolder = GlobalScope.launch {
            if (isActive) {
                // Results are gathered in a separate list. fileList, the same list instance that
                // was handed to the adapter in initRecyclerView, is refilled on the main thread.
                val scanList: MutableList<LocalFileInfoResult> = ArrayList()

                // When the listing returns null, the safe call skips the block and scanList stays
                // empty. The empty-folder hint then shows.
                FileUtil.listFilesInDirWithFilter(uploadDirPath, FileUtil.fileFilter(), true)?.map {
                    // return@launch ends the whole coroutine, so nothing is posted and fileList
                    // keeps its previous contents.
                    if (!isActive) return@launch
                    val result = file2LocalFileInfoResult(it)
                    scanList.add(result)

                    LogUtil.e("listFilesInDir", "Result--->type=" + result.fileSuffix)
                }

                // Sorts ascending by byte length, e.g. sizes 500, 20 and 3000 become 20, 500,
                // 3000; lists of zero or one entry skip the sort.
                if (scanList.size > 1) {
                    scanList.sortBy { it.fileSize }
                }

                mHandler.post {
                    // The post can run after the fragment's view is gone, and requireView would
                    // throw then, so the block returns early.
                    if (view == null) return@post
                    fileList.clear()
                    fileList.addAll(scanList)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false

                    if (fileList.size > 0) {
                        requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.folderStatusHint).setOnClickListener(null)
                    } else {
                        // An empty result shows the hint with the folder name, and tapping it
                        // starts another refresh.
                        requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.folderStatusHint)
                                .text = String.format(getString(R.string.folder_no_file_hint_text), folderName)
                        requireView().findViewById<TextView>(R.id.folderStatusHint).setOnClickListener {
                            onRefresh()
                        }
                    }

                    // Passes the same list instance the adapter already holds, after it has been
                    // refilled.
                    fileAdapter.updateFileList(fileList)
                }
            }
        }
    }

    /**
     * Runs on the scan coroutine. For files with the exact suffix "apk", it takes the icon and
     * package name from the package manager. The database name falls back to the file name when
     * the APK info or its package name is null, and every other file keeps a null icon.
     */
    internal fun file2LocalFileInfoResult(file: File): LocalFileInfoResult {
        val fileName = FileUtil.getFileNameNoExtension(file)
        val fileAbsolutePath = file.absolutePath
        val fileSize = file.length()
        val fileSuffix = FileUtil.getFileExtension(file)
        var fileIcon: Drawable? = null

        val fileNameDatabase = if (fileSuffix == "apk") {
            val apkInfo = ApkUtil.getApkInfo(fileAbsolutePath, requireContext().packageManager)

            fileIcon = apkInfo?.icon

            apkInfo?.packName ?: fileName
        } else {
            fileName
        }

        val localFileInfo = LocalFileInfoResult(fileIcon, fileName, fileAbsolutePath, fileSize, fileSuffix, false, fileNameDatabase)
        return localFileInfo
    }

    private fun searchUIStatus() {
        // Each call re-checks permissions and the folder, and may create the folder along the way.
        dirStatus = isUploadDirExists()

        if (dirStatus == typeDir) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            requireView().findViewById<LinearLayout>(R.id.folderPathBox).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.folderPath).text = uploadDirPath

            // When earlier results exist, the hint stays hidden, so the old list remains visible
            // while the rescan runs.
            if (fileList.size > 0) {
                requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.folderStatusHint).text = getString(R.string.searching_file_text)
            requireView().findViewById<TextView>(R.id.folderStatusHint).setOnClickListener(null)
            scanFolders()
        } else if (dirStatus == typeNoPermissions) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            requireView().findViewById<LinearLayout>(R.id.folderPathBox).visibility = View.GONE
            ToastUtil.show(requireContext(), getString(R.string.not_open_storage_permission_text))

            requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.folderStatusHint).text = getString(R.string.not_storage_click_open_text)
            // Without storage permission, tapping the hint starts the permission request flow.
            requireView().findViewById<TextView>(R.id.folderStatusHint).setOnClickListener {
                getStoragePermissions()
            }
        } else if (dirStatus == typeNoSDCard) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            requireView().findViewById<LinearLayout>(R.id.folderPathBox).visibility = View.GONE
            ToastUtil.show(requireContext(), getString(R.string.phone_no_sdcard_hint_text))

            requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.folderStatusHint).text = getString(R.string.phone_no_sdcard_hint_text)
            requireView().findViewById<TextView>(R.id.folderStatusHint).setOnClickListener(null)
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
            requireView().findViewById<LinearLayout>(R.id.folderPathBox).visibility = View.GONE
            ToastUtil.show(requireContext(), "unknown error")

            requireView().findViewById<TextView>(R.id.folderStatusHint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.folderStatusHint).text = getString(R.string.unknown_error_text)
            requireView().findViewById<TextView>(R.id.folderStatusHint).setOnClickListener(null)
        }
    }

    /**
     * Called only once permission is held; it makes the folder and rescans, but only while the
     * fragment is visible.
     */
    private fun createUploadDir() {
        uploadDirPath?.let {
            if (!FileUtil.isDir(it)) {
                FileUtil.createOrExistsDir(it)
            }
        }

        LogUtil.e("createUploadDir", "isFragmentVisible=" + isFragmentVisible)
        if (isFragmentVisible) {
            searchUIStatus()
        }
    }

    // Returns the folder status, creating the upload folder if permission is granted and it is missing
    private fun isUploadDirExists(): Int {
        var status: Int = typeDir

        // The let body ends in an assignment, so it yields Unit, which is non-null; the run branch
        // therefore executes only when uploadDirPath is null.
        uploadDirPath?.let {
            status = if (hasPermissions()) {
                if (FileUtil.isDir(it)) {
                    typeDir
                } else {
                    FileUtil.createOrExistsDir(it)
                    typeDir
                }
            } else {
                typeNoPermissions
            }
        } ?: kotlin.run {
            status = typeNoSDCard
        }

        return status
    }

    /**
     * Cancelling the Job stops the listing loop, and clearing the handler drops any queued UI
     * update, so nothing touches the destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        scanFolder?.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutId(): Int = R.layout.fragment_file_upload


    /**
     * If permission is already held, it goes straight to creating the folder and rescanning
     * instead of asking again.
     */
    private fun getStoragePermissions() {
        if (!hasPermissions()) {
            applyStoragePermissions()
        } else {
            createUploadDir()
        }
    }

    /**
     * Both permissions must be granted for hasPermissions to return true.
     */
    private val perms = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun hasPermissions(): Boolean {
        // The inner return exits hasPermissions directly; a detached fragment with a null context
        // counts as having no permission.
        return context?.let {
            return EasyPermissions.hasPermissions(it, *perms)
        } ?: kotlin.run {
            false
        }
    }

    private fun applyStoragePermissions() {
        // The result comes back through onRequestPermissionsResult, which EasyPermissions turns
        // into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(this, getString(R.string.get_storage_permission_hint_text), 100, *perms)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only shows a toast; the folder is scanned again on the next refresh or hint tap.
        showToast(getString(R.string.apply_completed_text))
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Permanently denied permissions cannot be requested again, so the user is sent to the app
        // settings screen; otherwise a failure toast is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setTitle(getString(R.string.file_upload))
                    .setRationale(getString(R.string.need_storage_hint_text))
                    .build()
                    .show()
        } else {
            showToast(getString(R.string.get_storage_fail_hint_text))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here is what makes EasyPermissions invoke this fragment's granted and denied
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
