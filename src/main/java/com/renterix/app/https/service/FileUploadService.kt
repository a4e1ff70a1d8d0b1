/*
 * Queues file uploads received through start intents and posts them one at a time to each task's
 * uploadPath as multipart requests over OkHttp. Progress goes to one shared notification and to a
 * listener registered through the binder. onStartCommand merges new tasks, skipping known taskTag
 * values, then startTask uploads the head of taskList only while no task has uploadStatus set.
 * Every finish, failure or skipped task leads back to startTask, so the queue drains in order
 * until it is empty and the service stops itself. taskList and tagList are touched from the main
 * thread, OkHttp callback threads and GlobalScope coroutines, and the methods that change them are
 * synchronized on the service.
 */
package com.renterix.app.https.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.renterix.app.R
import com.renterix.app.activitys.TransferListActivity
import com.renterix.app.https.interceptor.ReadCookieIntercept
import com.renterix.app.https.interceptor.WriteCookieIntercept
import com.renterix.app.model.TransferLocalFileInfo
import com.renterix.app.util.ApkUtil
import com.renterix.app.util.LogUtil

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class FileUploadService : Service() {
    val TAG = "FileUploadService"
    private val mBinder = MyBinder()
    private lateinit var manager : NotificationManager
    /**
     * Index 0 is always the task that startTask picks next; the binder and the listener are handed
     * this same list object, not a copy.
     */
    internal var taskList = ArrayList<TransferLocalFileInfo>()
    /**
     * Receives the whole list after each status change, and may be called on OkHttp or coroutine
     * threads as well as the main thread.
     */
    internal var onFileUpload : OnFileUploadListener? = null
    private var mediaType = "application/octet-stream".toMediaType()
    /**
     * Holds only the most recent retry coroutine, so cancelCall can stop a pending retry.
     */
    internal var fileUploadFailJob: Job? = null
    private val DEFAULT_TIMEOUT = 60L
    /**
     * All tasks share this one channel and notificationId, so each update replaces the previous
     * notification.
     */
    private val channelId = "fileUpload_test5"
    private val channelName = "文件上传"
    private val notificationId = 100
    /**
     * Stays null until onCreate, which is why updateProgress uses safe calls on it.
     */
    private var mBuilder: NotificationCompat.Builder? = null
    //加Cookie读写的拦截器

    private val client = OkHttpClient.Builder()
        .addNetworkInterceptor(ReadCookieIntercept(this))
        .addNetworkInterceptor(WriteCookieIntercept(this))
        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
        .build()

    /**
     * Only the most recently enqueued request is kept, and cancelCall acts on it.
     */
    private var call: Call? = null

    /**
     * Mirrors the taskTag values of taskList and is rebuilt after every add or removal, so
     * incoming tasks can be skipped as duplicates.
     */
    private val tagList = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        LogUtil.e(TAG,"onCreate")
        // manager must be set here before createNotificationChannel or updateProgress use it.
        manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
        }
        createNotification()
    }

    private fun createNotification() {
        val intent = Intent(this, TransferListActivity::class.java)

        val pi = PendingIntent.getActivity(this, 0, intent, 0)

        mBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getString(R.string.file_upload_text))
            .setContentText(getString(R.string.file_uploading_text))
            .setOngoing(true)
            .setSound(null)
            .setTicker(getString(R.string.uploading_task_text))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(pi)
            .setAutoCancel(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.canBypassDnd()
        channel.enableLights(true)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET//锁屏隐藏
        channel.lightColor = Color.RED
        channel.canShowBadge()
        channel.enableVibration(false)
        channel.audioAttributes
        // Sound is off and vibration is disabled, so frequent progress updates stay silent.
        channel.setSound(null, null)
        channel.group
        channel.setBypassDnd(true)
        channel.vibrationPattern = longArrayOf(0)
        channel.shouldShowLights()
        manager.createNotificationChannel(channel)
    }

    /**
     * Maps progress to text: 100 shows the success text and lets the notification be dismissed; 0
     * to 99 shows the percentage, e.g. 42 is formatted with "42" and "%"; a negative value shows
     * the failure hint and keeps it ongoing.
     */
    internal fun updateProgress(fileName: String?,progress: Int) {
        if (100 == progress) {
            mBuilder?.setContentText(getString(R.string.file_upload_success_text))
            mBuilder?.setOngoing(false)
        } else {
            if (progress >= 0) {

                mBuilder?.setContentText(
                    String.format(getString(R.string.upload_progress_text), progress.toString(),"%")
                )
            } else {
                mBuilder?.setContentText(getString(R.string.upload_fail_try_hint_text))
            }
            mBuilder?.setOngoing(true)
        }

        if (fileName != null) {
            mBuilder?.setContentTitle(fileName)
        }

        mBuilder?.setProgress(100,progress, false)
        manager.notify(notificationId, mBuilder?.build())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent can be null when the system restarts the service, and then nothing is added.
        intent?.getParcelableArrayListExtra<TransferLocalFileInfo>("fileUploadList")?.let {
            checkAddUploadTask(it)
        }
        LogUtil.e(TAG,"onStartCommand--->transferList.size="+taskList.size)
        LogUtil.e(TAG,"onStartCommand--->Thread.Name="+Thread.currentThread().name)
        // Runs even when nothing was added, so an empty queue stops the service.
        startTask()
        return super.onStartCommand(intent, flags, startId)
    }

    @Synchronized
    private fun checkAddUploadTask(list: List<TransferLocalFileInfo>) {
        LogUtil.e(TAG,"list.size="+list.size)
        for ( item in list){
            if (!tagList.contains(item.taskTag)){
                if (item.uploadType == "apk"){
                    // Icons are loaded only for apk tasks, read from the file at filePath.
                    item.icon = ApkUtil.getApkIcon(item.filePath,packageManager)
                }
                taskList.add(item)
            }
        }
        getTaskTagList()
        LogUtil.e(TAG,"taskList.size="+taskList.size)
        LogUtil.e(TAG,"tagList.size="+tagList.size)
    }

    @Synchronized
    internal fun removeTask(info: TransferLocalFileInfo) {
        taskList.remove(info)
        getTaskTagList()
        onFileUpload?.getFileUploadList(taskList)
    }

    private fun getTaskTagList(){
        tagList.clear()
        // Iterates over a clone of taskList instead of the live list.
        for ( item in taskList.clone() as ArrayList<*>){
            val info = item as TransferLocalFileInfo
            tagList.add(info.taskTag)
        }
    }

    @Synchronized
    internal fun startTask() {
        if (taskList.size > 0) {
            LogUtil.e(TAG,"upLoadFile")
            if ((taskList.clone() as ArrayList<TransferLocalFileInfo>).filter { it.uploadStatus }.size == 0 ){
                checkFileToServer(taskList[0])
            }
        }else{
            LogUtil.e(TAG,"stopSelf")
            stopSelf()
            manager.cancel(notificationId)
        }
    }

    /**
     * Runs before every attempt, retries included, so progress counts up from zero again.
     */
    private fun initTransferLocalFileInfo(info: TransferLocalFileInfo) {
        info.progress = 0
        info.speed = 0
        info.uploadStatus = false
    }

    private fun checkFileToServer(info: TransferLocalFileInfo) {
        LogUtil.e("checkFileToServer","info=$info")
        // Uploads only when canUpload is 1 and isExist is 0. A task that exists and can upload is
        // shown as done (100); any other case is shown as failed (-1).
        if (info.canUpload == 1 && info.isExist == 0){
            upLoadFile(info)
        }else{
            //不可上传或已存在的文件，标记结果后延时移除
            val fileName = "${info.fileName}.${info.fileSuffix}".trim()
            if (info.isExist == 1 && info.canUpload == 1){
                info.progress = 100
            }else{
                info.progress = -1
            }
            onFileUpload?.getFileUploadList(taskList)
            updateProgress(fileName,info.progress)
            // The result stays visible for 2 seconds before the task is dropped and the next one
            // starts.
            GlobalScope.launch {
                delay(2000)
                removeTask(info)
                startTask()
            }
        }
    }

    private fun upLoadFile(info: TransferLocalFileInfo) {

        initTransferLocalFileInfo(info)
        val builder = MultipartBody.Builder()
        builder.addFormDataPart("deviceId", info.deviceId)
        builder.addFormDataPart("md5", info.md5)
        val fileName = "${info.fileName}.${info.fileSuffix}".trim()
        builder.addFormDataPart("fileName", fileName)
        builder.addFormDataPart("uploadType", info.uploadType)
        builder.addFormDataPart("packName", info.packageName)
        //创建RequestBody
        val body = RequestBody.create(mediaType, File(info.filePath))
        // The file part is named from the current time plus the suffix, while the readable name
        // goes in the fileName field.
        val encodeFileName = "${System.currentTimeMillis()}.${info.fileSuffix}".trim()

        LogUtil.e("upLoadFile","encodeFileName=$encodeFileName--->info.uploadPath=${info.uploadPath}")

        val requestBody = builder.setType(MultipartBody.FORM).addFormDataPart("user_file", encodeFileName, body).build()
        val request = Request.Builder()
            .url(info.uploadPath)
            .post(ProgressRequestBody(requestBody, object :
                ProgressListener {
                override fun onProgress(currentBytes: Long, contentLength: Long, speed: Long, done: Boolean) {
                    LogUtil.e(TAG, "currentBytes=$currentBytes---->contentLength=$contentLength")
                    //上传完成时速度置零
                    if (done){
                        info.speed = 0
                    }else{
                        info.speed = speed
                    }
                    // For example, 512 of 2048 bytes gives 0.25, so progressInt is 25.
                    val progress = currentBytes.toFloat() / contentLength
                    LogUtil.e(TAG, "progress=$progress")
                    val progressInt = (progress * 100).toInt()
                    // Updates only when progress rises by at least one point, so the listener and
                    // notification change at most once per percent; after the reset the first
                    // report comes at 1.
                    if (progressInt >= info.progress+1){
                        info.progress = progressInt
                        LogUtil.e("upLoadFile","progressInt=$progressInt")
                        onFileUpload?.getFileUploadList(taskList)
                        updateProgress(fileName,progressInt)
                    }

                }
            }))
            .build()
        call = client.newCall(request)
        // Set before enqueue so that startTask, called from any thread meanwhile, will not start
        // another upload.
        info.uploadStatus = true
        onFileUpload?.getFileUploadList(taskList)
        call?.enqueue(object : Callback {
            // A failure that was not a cancel keeps the task at the head with failures raised and
            // retries it after 2 seconds; a cancelled call removes the task and moves on.
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.e("onFailure","call.isCanceled=${call.isCanceled()}")
                e.printStackTrace()
                info.progress = -1
                info.uploadStatus = false
                info.failures += 1
                updateProgress(fileName,-1)
                onFileUpload?.getFileUploadList(taskList)
                if (!call.isCanceled()){
                    //未取消则延时后重新开始任务
                    LogUtil.e("onFailure","GlobalScope.launch")
                    fileUploadFailJob = GlobalScope.launch {
                        delay(2000)
                        startTask()
                    }
                }else{
                    LogUtil.e("onFailure","removeTask")
                    removeTask(info)
                    startTask()
                }
            }

            // Any HTTP response, whatever its status, counts as finished: the response is closed
            // to free the connection and the task is removed.
            override fun onResponse(call: Call, response: Response) {
                LogUtil.e(TAG, "onResponse")
                response.close()

                removeTask(info)
                startTask()
            }
        })

    }

    //自定义RequestBody，作用回调上传进度
    inner class ProgressRequestBody(private val requestBody: RequestBody,
                                    private val mListener: ProgressListener
    ) : RequestBody() {
        private var bufferedSink: BufferedSink? = null

        override fun contentType(): MediaType? {
            return requestBody.contentType()
        }

        override fun contentLength(): Long {
            return requestBody.contentLength()
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // Built afresh on each call, so each write goes to the sink it was given.
            bufferedSink = this.sink(sink).buffer()

            requestBody.writeTo(bufferedSink!!)
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink!!.flush()

        }

        private fun sink(sink: BufferedSink): Sink {
            return ProgressSink(sink)
        }

        /**
         * Counts the bytes passing to the real sink and reports each chunk to mListener.
         */
        inner class ProgressSink(sink: BufferedSink) :
            ForwardingSink(sink) {
            private var bytesWritten = 0L
            private var contentLength = 0L
            private var currentTime = System.currentTimeMillis()
            private var currentByteCount: Long = 0
            private var speed: Long = 0

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // contentLength() here is the outer ProgressRequestBody's value, fetched on the
                // first write and again only while it reads 0.
                if (contentLength == 0L) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength()
                }
                //增加当前写入的字节数
                currentByteCount += byteCount
                // Speed is resampled once at least 1000 ms have passed, e.g. 300000 bytes over
                // 1500 ms gives 200000 bytes per second; between samples the last value is
                // reported again.
                if (System.currentTimeMillis() - currentTime >= 1000) {
                    speed = currentByteCount * 1000 / (System.currentTimeMillis() - currentTime)
                    currentTime = System.currentTimeMillis()
                    currentByteCount = 0
                }

                bytesWritten += byteCount
                // done is true only when the bytes written reach contentLength exactly.
                mListener.onProgress(bytesWritten, contentLength, speed,bytesWritten == contentLength)
            }
        }
    }

    //自定义监听器
    interface ProgressListener {
        fun onProgress(currentBytes: Long, contentLength: Long,speed: Long, done: Boolean)
    }

    /**
     * Cancelling the call makes OkHttp report onFailure with isCanceled true, and that path
     * removes the task and starts the next.
     */
    private fun cancelCall(){
        fileUploadFailJob?.cancel()
        call?.let {
            LogUtil.e("cancelCall","it.isCanceled=${it.isCanceled()}")
            if (!it.isCanceled()){
                it.cancel()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtil.e(TAG,"onBind")
        return mBinder
    }

    override fun onRebind(intent: Intent?) {
        LogUtil.e(TAG,"onRebind")
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.e(TAG,"onUnbind")
        // Returning true makes the system call onRebind for later binds.
        return true
    }

    override fun onDestroy() {
        LogUtil.e(TAG,"onDestroy")
        super.onDestroy()
        // Cleared under the same lock as the task methods; a cancelled call's onFailure then
        // reaches startTask with an empty queue.
        synchronized(this) { taskList.clear() }
        cancelCall()
    }

    inner class MyBinder : Binder(){
        fun getFileUploadList() : List<TransferLocalFileInfo>{
            LogUtil.e(TAG,"getFileUploadList")
            return taskList
        }

        fun setOnFileUploadListener(listener: OnFileUploadListener?){
            onFileUpload = listener
        }

        /**
         * For an uploading task, the cancelled call's onFailure removes it again and starts the
         * next task.
         */
        fun cancelTask(task: TransferLocalFileInfo){
            if (task.uploadStatus){//任务正在上传时，取消okHttp call
                cancelCall()

            }

            removeTask(task)

        }
    }

    interface OnFileUploadListener{
        fun getFileUploadList(list: MutableList<TransferLocalFileInfo>)
    }
}
