/*
 * Shows an update popup with the version and description, ignoring back presses and outside
 * touches, and downloads the package when its card is tapped. initPopupContent binds the views and
 * routes each tap by currentStatus. downloadApp starts a FileDownloader task whose callbacks
 * update the labels and advance currentStatus, which the next tap reads. A finished download is
 * installed at once, and again on later taps.
 */
package com.renterix.app.dialog

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.renterix.app.R
import com.renterix.app.databinding.DialogUpdateBinding
import com.renterix.app.model.AppUpdateInfo

class AppUpdateDialog(context: Context,private val appUpdateInfo: AppUpdateInfo) : CenterPopupView(context) {
    private lateinit var binding: DialogUpdateBinding

    /**
     * Download state read by the click handler: 0 means nothing has started yet, and the other
     * values are the companion constants set by downloadApp and its callbacks.
     */
    private var currentStatus = 0

    /**
     * Fixed file in the app's external cache, so every download writes to the same file.
     */
    val downloadPath = PathUtils.getExternalAppCachePath() + "/kbk.apk"

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun initPopupContent() {
        super.initPopupContent()

        // Sets up the downloader before any tap can reach FileDownloader.getImpl in downloadApp.
        FileDownloader.setup(context)

        binding = DialogUpdateBinding.bind(contentView)

        // Removes every occurrence of a fixed literal from the name before it is shown with a
        // version label.
        val versionName = appUpdateInfo.name.replace("酷比克云手机","")

        binding.textUpdateVersion.text = "版本:v$versionName"

        binding.textUpdateContent.text = appUpdateInfo.describe

        binding.cardViewUpdate.setOnClickListener {
            // Taps while a task is starting or running do nothing, so no second download starts on
            // the same file; the initial, error and warn states start a fresh download, and the
            // completed state reinstalls.
            when (currentStatus) {
                DOWNLOAD_COMPLETED -> {
                    AppUtils.installApp(downloadPath)
                }
                DOWNLOAD_START -> {
                }
                DOWNLOAD_WARN -> {
                    downloadApp()
                }
                DOWNLOAD_ING -> {

                }
                0 -> {
                    downloadApp()
                }
                DOWNLOAD_ERROR -> {
                    downloadApp()
                }
            }
        }
    }

    companion object {
        private const val DOWNLOAD_START = 1

        private const val DOWNLOAD_ING = 2

        private const val DOWNLOAD_COMPLETED = 4

        private const val DOWNLOAD_ERROR = 8

        private const val DOWNLOAD_WARN = 22

        fun show(context: Context,appUpdateInfo: AppUpdateInfo): AppUpdateDialog {
            val dialog = XPopup.Builder(context)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .enableDrag(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(AppUpdateDialog(context, appUpdateInfo))
            dialog.show()
            return dialog as AppUpdateDialog
        }
    }

    private fun downloadApp() {
        currentStatus = DOWNLOAD_START
        // Clears any earlier or partial file so the new task writes a fresh copy.
        FileUtils.delete(downloadPath)
        FileDownloader.getImpl().create(appUpdateInfo.appUrl).setPath(downloadPath).setListener(object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                binding.textProgress.visibility = View.VISIBLE
                binding.textUpdateState.text = "正在下载"
                currentStatus = DOWNLOAD_START
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                currentStatus = DOWNLOAD_ING
                // An unknown or zero total skips the update, and the label keeps its last value.
                if (totalBytes <= 0) return
                // For example, 512 of 2048 bytes gives 0.25 * 100 = 25, shown as 25%.
                val progress = (soFarBytes*1.0f/ totalBytes * 100).toInt()
                LogUtils.i("progress: $progress")
                binding.textProgress.text = "$progress%"
            }

            override fun completed(task: BaseDownloadTask?) {
                binding.textProgress.text = "下载完成"
                binding.textUpdateState.text = "下载完成"
                currentStatus = DOWNLOAD_COMPLETED
                binding.textProgress.text = "100%"
                AppUtils.installApp(downloadPath)
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                binding.textProgress.text = "下载失败"
                binding.textUpdateState.text = "重新下载"
                // Error and warn both leave the dialog retryable: the next tap calls downloadApp
                // again.
                currentStatus = DOWNLOAD_ERROR
            }

            override fun warn(task: BaseDownloadTask?) {
                binding.textProgress.text = "下载失败"
                binding.textUpdateState.text = "重新下载"
                currentStatus = DOWNLOAD_WARN
            }
        }).start()
    }

    interface AppUpdateDialogListener {
        fun update()
    }
}
