/*
 * Opens a file upload screen for one device. starter passes the device id as an extra, and
 * initView builds a FileUploadView on this activity, attaches a FileUploadPresenter and then calls
 * init. The companion also holds the file limits and the extra keys used for uploads.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View

import com.renterix.app.R
import com.renterix.app.databinding.ActivityFileLoadBinding
import com.renterix.app.mvp.fileupload.FileUploadPresenter
import com.renterix.app.mvp.fileupload.FileUploadView

class FileUploadActivity : BaseActivity() {

    companion object {
        const val TAG = "FileUploadActivity"
        const val FileCountLimit = 3//文件数量上限
        /**
         * The sum is worked out as 10*1024*1024 in Int, then multiplied by 1024 as a Long, giving
         * 10,737,418,240 bytes (10 GiB). The Long step keeps the product from overflowing Int.
         */
        const val FileSizeLimit = 10 * 1024 * 1024 * 1024.toLong()//文件大小上限
        const val DeviceId = "deviceId"

        const val FileUploadList = "fileUploadList"
        const val UploadType = "uploadType"//用于区分apk和普通文件
        const val UploadType_APK = "apk"
        const val UploadType_File = "file"

        fun starter(ctx: Context, deviceId: String) {
            val intent = Intent(ctx, FileUploadActivity::class.java)
            intent.putExtra(DeviceId, deviceId)
            ctx.startActivity(intent)
        }
    }

    private lateinit var fileUploadView: FileUploadView
    lateinit var binding:ActivityFileLoadBinding

    override fun getViewBindingView(): View {
        binding = ActivityFileLoadBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        // The result of addPresenter is cast back to FileUploadView, and init runs only after the
        // presenter is attached.
        fileUploadView = FileUploadView(this)
            .addPresenter(FileUploadPresenter()) as FileUploadView
        fileUploadView.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_file_load
    }

    /**
     * Returns true to go with getViewBindingView, whose binding inflates the same
     * activity_file_load layout that getLayoutId names.
     */
    override fun userViewBinding(): Boolean {
       return true
    }
}
