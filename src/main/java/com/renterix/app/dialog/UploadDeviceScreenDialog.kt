/*
 * Shows a dialog that either asks the user to confirm a screen recording or uploads the recorded
 * MP4 for a given id and reports the upload's progress. The upload path runs showUploadHint, then
 * checkScreenUpload, then uploadMp4File, which enqueues a multipart POST on an OkHttp client.
 * OkHttp's progress, failure and response callbacks run off the dialog's thread, so each one is
 * turned into a Handler message: 4 means waiting, 3 means progress, 0 means success and 1 means
 * failure. Those messages update tipTextView on the handler's thread. The client is built in
 * onCreate, so show() must run before any upload starts.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.Window
import com.renterix.app.R
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.https.interceptor.WriteCookieIntercept
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.FileUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MediaRecordUtils
import com.renterix.app.util.NumberUtils
import com.renterix.app.util.ProgressRequestBodyUtil
import com.renterix.app.util.ToastUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_upload_screen.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * 上传录屏文件弹窗
 */
class UploadDeviceScreenDialog(context: Context): Dialog(context) {
    private val TAG = "UploadDeviceScreenDialog"
    private var onSureClick: (() -> Unit)? = null
    private var bugId: String? = null
    private lateinit var client: OkHttpClient
    private var call: Call? = null
    /**
     * Content type given to the file part of the multipart body.
     */
    private var mediaType: MediaType = "application/octet-stream".toMediaType()
    private val DEFAULT_TIMEOUT = 15L
    /**
     * Upload endpoint, formed by appending a fixed path to UriConstants.HOST.
     */
    private val logServerUrl = UriConstants.HOST + "/api/v1/upload"

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the dialog, so that
     * thread must have one; messages sent from OkHttp threads are handled there.
     */
    private val mHandle = Handler { message ->
        when(message.what) {
            0 -> {
                // Skips the UI update when the context resolves to no Activity or the Activity is
                // finishing.
                ContextUtil.context2Activity(context)?.let { activity ->
                    if (!activity.isFinishing) {
                        tipTextView?.let {
                            it.text = activity.getString(R.string.mp4_upload_success_text)
                        }
                        // A success sets its final text and then closes the dialog at once.
                        dismiss()
                    }
                }
            }

            1 -> {
                ContextUtil.context2Activity(context)?.let { activity ->
                    if (!activity.isFinishing) {
                        tipTextView?.let {
                            it.text = activity.getString(R.string.mp4_upload_fail_text)
                        }
                        dismiss()
                    }
                }
            }

            3 -> {
                ContextUtil.context2Activity(context)?.let { activity ->
                    if (!activity.isFinishing) {
                        tipTextView?.let {
                            // The byte counts are converted to megabytes: for example arg1 =
                            // 1572864 gives 1572864/1024/1024 = 1.5, which is formatted with
                            // NumberUtils.keepDecimal(2, …) next to the total.
                            it.text = String.format(activity.getString(R.string.mp4_uploading_text), NumberUtils.keepDecimal(2, message.arg1/1024f/1024f), NumberUtils.keepDecimal(2, message.arg2/1024f/1024f))
                        }
                    }
                }
            }

            4 -> {
                ContextUtil.context2Activity(context)?.let { activity ->
                    if (!activity.isFinishing) {
                        tipTextView?.let {
                            it.text = activity.getString(R.string.waiting_mp4_upload_text)
                        }
                    }
                }
            }

            else -> {}
        }
        // Returning false lets Handler.handleMessage also run after this callback.
        false
    }

    /**
     * The listener runs when the sure button is tapped, just before the dialog dismisses.
     */
    fun setOnSureClick(listener: (() -> Unit)) {
        onSureClick = listener
    }

    /**
     * Runs on the first show(); the views and the lateinit client used by the upload methods exist
     * only after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_screen)
        initAttribute()
        initEvent()
        initOkHttp()
    }

    /**
     * 初始化自身属性
     */
    private fun initAttribute() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setWindowAnimations(R.style.LoadingDialogAnimStyle)
            it.setGravity(Gravity.CENTER)
        }
        // Touching outside does not close the dialog, but the back key still cancels it.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    /**
     * 初始化相关事件
     */
    private fun initEvent() {
        cancel.setOnClickListener {
            dismiss()
        }

        sureBtn.setOnClickListener {
            onSureClick?.invoke()
            dismiss()
        }
    }

    private fun initOkHttp() {
        // The cookie interceptors are added as network interceptors, and each 15-second timeout
        // applies to a single connect, read or write step.
        client = OkHttpClient.Builder()
            .addNetworkInterceptor(ReadCookieIntercept(context))
            .addNetworkInterceptor(WriteCookieIntercept(context))
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 显示弹窗
     * @param bugId Bug id
     */
    fun showUploadHint(bugId: String?) {
        ContextUtil.context2Activity(context)?.let {
            if (!it.isFinishing) {
                // The dialog is shown first so that onCreate has created loadingBox and the client
                // before they are used below.
                if (!isShowing) {
                    show()
                }
                loadingBox.visibility = View.VISIBLE

                isRecordScreenHintBox.visibility = View.GONE
                // The id is stored and then passed on to the file check and the upload.
                this.bugId = bugId
                checkScreenUpload(bugId)
            }
        }
    }

    /**
     * 显示弹窗
     */
    fun showRecordHint() {
        ContextUtil.context2Activity(context)?.let {
            if (!it.isFinishing) {
                if (!isShowing) {
                    show()
                }
                // Record-hint mode hides the upload loading box and shows the recording prompt
                // instead.
                loadingBox.visibility = View.GONE

                isRecordScreenHintBox.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 显示录屏进度文字
     */
    fun showUploadProgress(progress: String?) {
        // Posting through the handler lets this be called from any thread.
        mHandle.post { tipTextView?.text = progress }
    }

    /**
     * 录屏失败，按上传失败处理并关闭弹窗
     */
    fun showRecodError() {
        // A recording error reuses failure code 1, so it shows the failure text and dismisses the
        // dialog.
        mHandle.sendEmptyMessage(1)
    }

    /**
     * 检查录屏文件
     */
    private fun checkScreenUpload(bugId: String?) {
        // A null or empty id stops the upload with a toast and closes the dialog.
        if (bugId.isNullOrEmpty()) {
            ToastUtil.show(context, "获取id失败")
            dismiss()
            return
        }
        // The file name is appended directly to screenVideoPath, so that path must already end
        // with a separator.
        val recordFile = File("${MediaRecordUtils.screenVideoPath}recordScreen.mp4")
        if (!FileUtil.isFile(recordFile)) {
            ToastUtil.show(context, "获取录屏文件失败")
            dismiss()
            return
        }
        uploadMp4File(bugId, recordFile)
    }

    private fun uploadMp4File(bugId: String, recordFile: File) {
        // The waiting text is queued before any progress message, so it shows until the first
        // progress update replaces it.
        mHandle.sendEmptyMessage(4)
        val builder = MultipartBody.Builder()
        val fileBody = recordFile.asRequestBody(mediaType)
        // The server-side file name comes from the id, for example "42" gives "42.mp4".
        val fileName = "$bugId.mp4"
        val requestBody = builder.setType(MultipartBody.FORM)
            .addFormDataPart("type", "bugfeed")
            .addFormDataPart("user_video", fileName.trim(), fileBody)
            .build()
        LogUtil.e(TAG, "logServerUrl=${logServerUrl}")
        val request = Request.Builder()
            .url(logServerUrl)
            .post(ProgressRequestBodyUtil(requestBody, object : ProgressRequestBodyUtil.ProgressListener {
                // Called on OkHttp's writing thread as the body is sent; each call sends a new
                // message with what = 3.
                override fun onProgress(
                    currentBytes: Long,
                    contentLength: Long,
                    speed: Long,
                    done: Boolean
                ) {
                    LogUtil.e(TAG, "currentBytes=${currentBytes}---->contentLength=${contentLength}")
                    val messageInfo = Message()
                    messageInfo.what = 3
                    // arg1 carries the bytes sent so far and arg2 the total body length.
                    messageInfo.arg1 = currentBytes.toInt()
                    messageInfo.arg2 = contentLength.toInt()
                    mHandle.sendMessage(messageInfo)
                }
            }))
            .build()
        call = client.newCall(request)
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancelled call is also reported here, and it is treated as a failure.
                LogUtil.e(TAG, "call.isCanceled=${call.isCanceled()}--->e=${e}")
                mHandle.sendEmptyMessage(1)
            }

            override fun onResponse(call: Call, response: Response) {
                LogUtil.e(TAG, "onResponse")
                // A 2xx response posts message 0; any other status posts message 1.
                response.use {
                    mHandle.sendEmptyMessage(if (it.isSuccessful) 0 else 1)
                }
            }
        })
    }
}
