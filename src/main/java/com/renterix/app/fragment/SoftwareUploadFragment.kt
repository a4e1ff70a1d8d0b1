/*
 * Shows installed apps and the files in a Download folder on external storage as two groups in one
 * list, lets the user pick entries, and passes the picks to a registered upload listener. initView
 * works out the folder path and builds the adapter, and initEvent then attaches the adapter
 * callbacks, so initView must run first. Each refresh cancels the previous scan and starts a new
 * coroutine. That coroutine waits for the old job, then runs two child scans. The scans fill the
 * shared lists and post Runnables to the main-thread Handler, and those Runnables push the lists
 * into the adapter.
 */
package com.renterix.app.fragment

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renterix.app.R
import com.renterix.app.adapter.SoftwareListAdapter
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.util.ApkUtil
import com.renterix.app.util.FileUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.UnitUtil

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.android.synthetic.main.fragment_software_upload.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SoftwareUploadFragment : LazyLoadFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Receives a new copy of the selection when the upload button is clicked; while it is null,
     * clicks do nothing.
     */
    private var uploadListener: ((MutableList<LocalFileInfoResult>) -> Unit)? = null

    private lateinit var softwareAdapter: SoftwareListAdapter

    val mHandler = Handler()
    /**
     * Written by background coroutines and read on the main thread by the Runnables; copy-on-write
     * lets the adapter iterate while a scan clears and refills the list.
     */
    var installedList = CopyOnWriteArrayList<LocalFileInfoResult>()
    var notInstalledList = CopyOnWriteArrayList<LocalFileInfoResult>()


    companion object {
        const val folderName = "Download"
    }

    private var sdCardDirPath: String? = null
    var uploadDirPath: String? = null

    /**
     * The job of the latest refresh; the next refresh joins it before scanning again.
     */
    private var searchSoftJob: Job? = null;

    fun setOnUploadListener(listener: (MutableList<LocalFileInfoResult>) -> Unit) {
        uploadListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_software_upload
    }

    override fun initView() {
        /*************************init Path**************************/
        sdCardDirPath = FileUtil.getSDCardPath()
        // The two parts are joined with no separator added, so the path has one between them only
        // if getSDCardPath returns it with a trailing one; a null path makes refreshAppList skip
        // the file scan.
        uploadDirPath = if (sdCardDirPath != null) {
            sdCardDirPath!! + folderName
        } else {
            null
        }

        /*************************init RecycleView**************************/
        initRecycleView()
    }

    private fun initRecycleView() {
        swiperefreshlayout.setOnRefreshListener(this)
        // The spinner stays on until installedListUI turns it off after the installed-app scan.
        swiperefreshlayout.isRefreshing = true
        swiperefreshlayout.setColorSchemeColors(context!!.resources.getColor(R.color.colorPrimary))


        val manager = context?.let {
            LinearLayoutManager(it).also { mManager ->
                mManager.orientation = LinearLayoutManager.VERTICAL
            }
        }


        recyclerView.layoutManager = manager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        // The adapter is given these same list objects, which later refreshes clear and refill in
        // place.
        softwareAdapter =
            requireContext().let { SoftwareListAdapter(it, installedList, notInstalledList) }
        recyclerView.adapter = softwareAdapter
    }

    override fun initEvent() {
        super.initEvent()
        softwareAdapter.setSoftwareSelectListener(object : SoftwareListAdapter.OnSoftwareSelectListener {
            override fun onSelect(count: Int, size: Long) {
                // Zero selected disables the button and restores the plain label; otherwise the
                // label shows the count and total size, which UnitUtil.Byte2XB turns into a
                // readable unit.
                if (count == 0) {
                    btnUpload?.setBackgroundResource(R.drawable.wd_upload_no_click_shape)
                    btnUpload?.text = getString(R.string.upload_text)
                    btnUpload?.isEnabled = false
                } else {
                    btnUpload?.setBackgroundResource(R.drawable.wd_login_btn_press)
                    btnUpload?.text = String.format(
                        getString(R.string.upload_text_format),
                        count,
                        UnitUtil.Byte2XB(size)
                    )
                    btnUpload?.isEnabled = true
                }
            }
        })

        btnUpload.setOnClickListener {
            // toMutableList makes a new list, so the listener gets a snapshot of the current
            // selection.
            uploadListener?.invoke(softwareAdapter.getSoftwareSelectList().toMutableList())
        }
        // The two arguments are compared with 1 and 0 as open and closed flags for each group;
        // every other combination hides the hint.
        softwareAdapter.setOnGroupTitleClickListener { installedShown, notInstalledShown ->
            if (notInstalledShown == 1 && installedShown == 0) {
                // The hint is shown only when the not-installed group is open, the installed group
                // is closed, and notInstalledList is empty.
                if (notInstalledList!!.size == 0) {
                    hintText?.setVisibility(View.VISIBLE)
                } else {
                    hintText?.setVisibility(View.GONE)
                }
            } else {
                hintText?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * The first lazy load runs the same full refresh as a swipe.
     */
    override fun lazyLoad() {
        LogUtil.e("lazyLoad", "SoftwareUploadFragment")
        onRefresh()
    }

    override fun onRefresh() {
        LogUtil.e("initAppList", "onRefresh")
        // Cancelling first stops an older scan and drops its queued Runnables, so stale results
        // cannot overwrite the new ones.
        cancelUpdate()
        softwareAdapter.displayProgressUI()
        refreshAppList()
    }

    private fun refreshAppList() {
        val previousJob = searchSoftJob
        // Joining the previous job means a new scan only starts writing the lists after the
        // cancelled one has finished.
        searchSoftJob = GlobalScope.launch {
            previousJob?.join()
            // The two children run at the same time; because they are children of searchSoftJob,
            // cancelling it cancels both, and the isActive checks discard results gathered after
            // that.
            launch {
                // requireContext throws if the fragment is no longer attached when this coroutine
                // runs.
                val mPackageManager = requireContext().packageManager
                val list = ApkUtil.scanLocalInstallAppList(mPackageManager!!)
                if (!isActive) return@launch
                installedList!!.clear()
                installedList!!.addAll(list)
                mHandler.post(installedListUI)
            }
            launch {
                try {
                    if (uploadDirPath != null) {
                        val list = ArrayList<LocalFileInfoResult>()
                        val files =
                            FileUtil.listFilesInDirWithFilter(
                                uploadDirPath,
                                FileUtil.fileDownloadFilter(),
                                false
                            )
                        if (files != null) {
                            for (f in files) {
                                list.add(
                                    file2LocalFileInfoResult(
                                        f
                                    )
                                )
                            }
                        }
                        // Orders the files by size, smallest first.
                        list.sortBy { it.fileSize }
                        if (!isActive) return@launch
                        notInstalledList!!.clear()
                        notInstalledList!!.addAll(list)
                        // Unlike installedListUI, this Runnable does not stop the refresh spinner.
                        mHandler.post(notInstalledListUI)
                    }
                } catch (e: Exception) {
                    // If the file scan throws, notInstalledList is emptied and the UI is updated so
                    // the group leaves its progress state.
                    e.printStackTrace()
                    if (isActive) {
                        notInstalledList.clear()
                        mHandler.post(notInstalledListUI)
                    }
                }
            }
        }
    }

    /**
     * For an "apk" extension, the icon and package name come from ApkUtil.getApkInfo, and the file
     * name without its extension is used when no info is returned; any other extension gets a null
     * icon and the file name as its package name.
     */
    fun file2LocalFileInfoResult(file: File): LocalFileInfoResult {
        val fileName = FileUtil.getFileNameNoExtension(file)
        val filePath = file.absolutePath
        val fileSize = file.length()
        val fileExtension = FileUtil.getFileExtension(file)
        var icon: Drawable? = null
        var packName = fileName
        when (fileExtension) {
            "apk" -> {
                ApkUtil?.getApkInfo(filePath, requireContext().packageManager).let {
                    if (it != null) {
                        icon = it.icon
                    }
                    packName = it?.packName ?: fileName
                }
            }

            else -> {
            }
        }
        LogUtil.i("fileName: $fileName")
        return LocalFileInfoResult(
            icon,
            fileName,
            filePath,
            fileSize,
            fileExtension,
            false,
            packName
        )
    }

    /**
     * Cancelling the job does not remove Runnables already posted, so both are also taken off the
     * Handler queue.
     */
    private fun cancelUpdate() {
        searchSoftJob?.cancel()
        mHandler.removeCallbacks(installedListUI)
        mHandler.removeCallbacks(notInstalledListUI)
    }

    /**
     * Stops pending scans and callbacks from reaching the adapter after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelUpdate()
    }

    val installedListUI = object : Runnable {
        override fun run() {
            softwareAdapter.updateInstallList(installedList)
            // Looks the view up each time, so after the view is destroyed the lookup gives null
            // and nothing is changed.
            view?.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)?.isRefreshing = false
        }
    }
    val notInstalledListUI = object : Runnable {
        override fun run() {
            softwareAdapter.updateNotInstallList(notInstalledList)
        }
    }

    /**
     * Builds a vertical divider that draws the given drawable resource between rows.
     */
    private fun getRecyclerViewDivider(drawableId: Int): RecyclerView.ItemDecoration {
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(resources.getDrawable(drawableId))
        return dividerItemDecoration
    }


}
