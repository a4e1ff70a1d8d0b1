/*
 * Collects a PLog log file, trims it and uploads it as a multipart form post tied to a bug id,
 * showing status text until the upload ends. show(bugId) opens the dialog first; on the first
 * showing this runs onCreate, which builds the lateinit client before getPLogFile can reach
 * uploadLogFile. Data flows from getPLogFile to getNeedUploadLog, filterLogFile and uploadLogFile,
 * and an empty list or missing file dismisses the dialog. Text changes go through mHandle as
 * message codes, so OkHttp's background callbacks update views on the handler's thread. The caller
 * gets the outcome through onUploadStatus, with 0 for success or 1 for failure.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.https.interceptor.WriteCookieIntercept
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.NumberUtils
import com.renterix.app.util.ProgressRequestBodyUtil
import com.renterix.app.util.TimeUtil
import com.peltatra.plog.core.PLog
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class UploadDeviceLogDialog(
    context: Context,
) : Dialog(context) {

    private val TAG = "UploadDeviceLogDialog"

    //日志文件的最大行数
    private val logMaxLine = 10000
    // 日志文件的保留天数
    private val logRecordTime = 10

    private lateinit var client: OkHttpClient
    private var call: Call? = null

    /**
     * Sends the log file part as raw bytes.
     */
    private var mediaType: MediaType = "application/octet-stream".toMediaType()
    private val DEFAULT_TIMEOUT = 15L

    /**
     * Invoked on OkHttp's callback thread, not through mHandle, with the status code and the bug
     * id passed to show.
     */
    private var onUploadStatus: ((Int, String) -> Unit)? = null
    fun setOnUploadStatus(listener: (Int, String) -> Unit) {
        this.onUploadStatus = listener
    }

    /**
     * Message codes: 0 (success) and 1 (failure) each set their text and dismiss, 3 shows upload
     * progress and 4 shows the waiting text. Every view update is skipped when no activity can be
     * resolved from context or that activity is finishing.
     */
    private val mHandle = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                0 -> {
                    var activity = ContextUtil.context2Activity(context)
                    if (activity != null && !activity.isFinishing) {
                        findViewById<TextView>(R.id.tipTextView)?.text = activity.getString(R.string.log_upload_success_text)
                        dismiss()
                    }
                }

                1 -> {
                    var activity = ContextUtil.context2Activity(context)
                    if (activity != null && !activity.isFinishing) {
                        findViewById<TextView>(R.id.tipTextView)?.text = activity.getString(R.string.log_upload_fail_text)
                        dismiss()
                    }
                }

                3 -> {
                    var activity = ContextUtil.context2Activity(context)
                    if (activity != null && !activity.isFinishing) {
                        var formatInfo = activity.getString(R.string.log_uploading_text)
                        // arg1 and arg2 hold bytes sent and total bytes, and dividing by 1024
                        // twice gives MB with two decimals; e.g. 5242880 of 10485760 shows 5.00
                        // and 10.00.
                        findViewById<TextView>(R.id.tipTextView)?.text = String.format(
                            formatInfo,
                            NumberUtils.keepDecimal(2, msg.arg1 / 1024.0f / 1024.0f),
                            NumberUtils.keepDecimal(2, msg.arg2 / 1024.0f / 1024.0f),
                        )
                    }

                }

                4 -> {
                    var activity = ContextUtil.context2Activity(context)
                    if (activity != null && !activity.isFinishing) {
                        findViewById<TextView>(R.id.tipTextView)?.text = activity.getString(R.string.waiting_log_upload_text)
                    }
                }
            }
            return false
        }
    })

    /**
     * Both names are fixed when the dialog is built: today's date as yyyy-MM-dd plus -mmap, and
     * the same for 24 hours earlier. A dialog kept across midnight therefore still looks for the
     * earlier pair.
     */
    private val currentName = TimeUtil.millis2String(System.currentTimeMillis(), "yyyy-MM-dd") + "-mmap"
    private val yesterdayName = TimeUtil.millis2String((System.currentTimeMillis() - 1000 * 60 * 60 * 24), "yyyy-MM-dd") + "-mmap"
    private val logServerUrl = UriConstants.HOST + "/api/v1/upload";


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_upload_log)
        initAttribute()
        initOkHttp()
    }

    private fun initAttribute() {
        window?.let { attributes ->
            attributes.setBackgroundDrawableResource(android.R.color.transparent)
            attributes.setWindowAnimations(R.style.LoadingDialogAnimStyle)
            attributes.setGravity(Gravity.CENTER)
        }
        // The back key can still cancel the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    private fun initOkHttp() {
        client = OkHttpClient.Builder()
            //Cookie拦截器
            .addNetworkInterceptor(ReadCookieIntercept(context))
            .addNetworkInterceptor(WriteCookieIntercept(context))
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    fun show(bugId: String) {
        // show() is skipped when the dialog is already visible, so a repeated call only starts
        // another log collection.
        if (!this@UploadDeviceLogDialog.isShowing) {
            this@UploadDeviceLogDialog.show()
        }
        getPLogFile(bugId)
    }

    private fun getPLogFile(bugId: String) {
        findViewById<TextView>(R.id.tipTextView)?.text = context.getString(R.string.get_log_file_text)
        try {
            LogUtil.e(TAG, "getPLogFile")
            PLog.upload {
                LogUtil.e(TAG, "yesterdayName=$yesterdayName" + "---->" + "currentName=$currentName")
                // An empty file list from PLog ends the flow by dismissing, as does a list holding
                // neither today's nor yesterday's file.
                if (it.isEmpty() || it.size == 0) {
                    dismiss()
                } else {
                    val logFile = getNeedUploadLog(it)
                    if (logFile != null) {
                        filterLogFile(bugId, logFile)
                    } else {
                        dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //可能存在获取不到log日志文件的情况，关闭弹窗
            dismiss()
        }
    }

    /**
     * Scans twice so today's file wins even when yesterday's comes first in the list. Names must
     * match File.name exactly, and null is returned when neither matches.
     */
    private fun getNeedUploadLog(logList: MutableList<File>): File? {
        var model: File? = null
        LogUtil.e(TAG, "yesterdayName=$yesterdayName" + "---->" + "currentName=$currentName")
        for (index in logList.indices) {
            LogUtil.e(TAG, "for1")
            if (currentName == logList[index].name) {
                model = logList[index]
                LogUtil.e(TAG, "currentPath=" + model.absolutePath + "--->size=" + model.length())
                return model
            }
        }

        for (index in logList.indices) {
            LogUtil.e(TAG, "for2")
            if (yesterdayName == logList[index].name) {
                model = logList[index]
                LogUtil.e(TAG, "yesterdayPath=" + model.absolutePath + "--->size=" + model.length())
                return model
            }
        }
        return model
    }

    //根据不同的时间节点来截取不同的文件
    private fun filterLogFile(bugId: String, log: File) {
        //等待处理日志文件中
        mHandle.sendEmptyMessage(4)
        //只保留某几天的数据和最大行数日志文件
        PLog.uploadRecordTimes(logMaxLine, logRecordTime, { file ->
            LogUtil.e(TAG, "uploadFile--->path=" + file.absolutePath + "--->size=" + file.length())
            // PLog passes back a file after applying the line and day limits, and that file is the
            // one posted and later deleted.
            uploadLogFile(bugId, file)
        }, log)
    }

    private fun uploadLogFile(bugId: String, logFile: File) {
        val builder = MultipartBody.Builder()
        val fileBody = RequestBody.create(mediaType, logFile)
        // The part's file name is the bug id plus .log, with leading and trailing whitespace
        // removed.
        var logName = "$bugId.log"
        logName = logName.trim()
        val requestBody = builder.setType(MultipartBody.FORM)
            .addFormDataPart("type", "bugfeed")
            //文件
            .addFormDataPart("user_log", logName, fileBody)
            .build()
        LogUtil.e(TAG, "logServerUrl=$logServerUrl")
        val request = Request.Builder()
            .url(logServerUrl)
            .post(ProgressRequestBodyUtil(requestBody, { currentBytes, contentLength, _, _ ->
                LogUtil.e(TAG, "currentBytes=$currentBytes" + "---->" + "contentLength=$contentLength")
                val message = Message()
                message.what = 3
                message.arg1 = currentBytes.toInt()
                message.arg2 = contentLength.toInt()
                mHandle.sendMessage(message)
            }))
            .build()
        call = client.newCall(request)
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.e(TAG, "call.isCanceled=${call.isCanceled()}" + "--->" + "e=$e")
                mHandle.sendEmptyMessage(1)
                // The file is deleted on failure as well as on success, so a retry needs a fresh
                // show(bugId) to produce another one.
                logFile.delete()
                onUploadStatus?.invoke(1, bugId)
            }

            override fun onResponse(call: Call, response: Response) {

                LogUtil.e(TAG, "onResponse")
                // OkHttp calls onResponse for any HTTP status, so only a successful status is
                // reported as code 0; any other status is reported as code 1.
                val status = if (response.isSuccessful) 0 else 1
                // Closing releases the response body and its connection before the status is
                // reported.
                response.close()
                mHandle.sendEmptyMessage(status)
                logFile.delete()
                onUploadStatus?.invoke(status, bugId)
            }
        })
    }


}
