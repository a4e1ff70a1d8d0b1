/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler
 * that was installed before it. On a crash it first reports, then passes the crash on.
 * handleException records a device and stack-trace report built by collectDeviceInfo and shows a
 * toast from a new looper thread. uncaughtException then waits one second and hands the crash to
 * the saved handler. initCrash returns one shared instance through double-checked locking, and
 * construction alone registers the handler.
 */
package com.renterix.app

import android.content.Context
import android.os.Looper
import android.widget.Toast
import com.renterix.app.util.DeviceTool
import com.renterix.app.util.LogUtil
import com.renterix.app.util.TimeUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.recordErrorLog

/**
 * @Description: 捕获程序崩溃 单例模式
 */
class CrashHandler(context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Used for the toast and for version lookups in collectDeviceInfo. It is set before
     * registration, so it is non-null by the time a crash arrives.
     */
    private var mContext: Context? = null
    /**
     * Whatever was the default before this handler. It is null if none was set, and then the crash
     * stops here after reporting.
     */
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    private val TAG: String

    init {
        init(context)
        TAG = this.javaClass.simpleName
    }

    fun init(context: Context) {
        mContext = context
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        handleException(ex)
        try {
            // The pause gives the toast thread and the error recording a second to run before
            // control passes to the saved handler.
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            LogUtil.e(TAG, "error : ", e)
        }
        mDefaultHandler?.uncaughtException(thread, ex)
    }

    /**
     * 错误信息收集输出
     */
    private fun handleException(ex: Throwable?) {
        if (ex != null) {
            //上报行为信息
            recordErrorLog(this, "CrashHandler", "throwable->(error:" + collectDeviceInfo(ex) + ")")
        }
        //Toast 显示需要出现在一个线程的消息队列中
        object : Thread() {
            override fun run() {
                // prepare gives this non-main thread a Looper so the toast can be posted. loop
                // then processes its messages and does not return, because nothing quits it.
                Looper.prepare()
                mContext?.let { ToastUtil.show(it, "程序开小差了呢..", Toast.LENGTH_LONG) }
                Looper.loop()
            }
        }.start()
    }

    /**
     * 收集设备参数信息
     * @param ex
     */
    private fun collectDeviceInfo(ex: Throwable): String {
        LogUtil.e("collectDeviceInfo", "ex=$ex")
        val currentTime = System.currentTimeMillis()
        val time = TimeUtil.millis2String(currentTime, "yyyy-MM-dd HH:mm:ss")
        val builder = StringBuilder()
        try {
            builder.append("发生异常时间：").append(time).append("\n")
            // If mContext were null, the !! throws. The catch below would then keep only what was
            // appended so far; for example, the report would hold just the time line.
            builder.append("APP版本名称：").append(DeviceTool.getAppVersionName(mContext!!)).append("\n")
            builder.append("APP版本号：").append(DeviceTool.getAppVersionNo(mContext!!)).append("\n")
            builder.append("Android版本号：").append(DeviceTool.getBuildLevel()).append("\n")
            builder.append("Android版本名：").append(DeviceTool.getBuildVersion()).append("\n")
            builder.append("设备厂商:").append(DeviceTool.getBuildMANUFACTURER()).append("\n")
            builder.append("设备品牌:").append(DeviceTool.getBuildBrand()).append("\n")
            builder.append("设备型号：").append(DeviceTool.getBuildBrandModel()).append("\n")
            builder.append("错误信息：").append(ex).append("\n")
            for (stackTraceElement in ex.stackTrace) {
                builder.append("  at ").append(stackTraceElement.toString()).append("\n")
            }
            val causeEx = ex.cause
            if (null != causeEx) {
                // Only the direct cause is reported, with its message rather than its full
                // toString. Deeper causes in the chain are left out.
                builder.append("Caused by：").append(causeEx.message).append("\n")
                for (element in causeEx.stackTrace) {
                    builder.append("  at ").append(element.toString()).append("\n")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtil.e("GXL_Error", "error=$builder")
        return builder.toString()
    }

    companion object {
        /**
         * CrashHandler实例
         */
        @Volatile
        var instance: CrashHandler? = null

        // 双重锁检查
        fun initCrash(context: Context): CrashHandler {
            // The outer check skips locking once an instance exists. The inner check stops two
            // threads that both saw null from each constructing one. @Volatile makes the finished
            // write visible to other threads.
            if (instance == null) {
                synchronized(CrashHandler::class) {
                    if (instance == null) {
                        instance = CrashHandler(context)
                    }
                }
            }
            return instance!!
        }
    }
}
