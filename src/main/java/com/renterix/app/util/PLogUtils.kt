package com.renterix.app.util

import android.app.Application
import android.os.Environment
import com.peltatra.plog.core.PLog

object PLogUtils {
    var isPrint: Boolean = false
    /**
     * Resolved once, when the object is first used.
     */
    private val filePath = Environment.getExternalStorageDirectory().absolutePath + "/DreamZone"

    /**
     * Concurrent init calls run one after another; the directory is created before PLog is
     * configured to write into it.
     */
    @Synchronized
    fun init(application: Application, isPrint: Boolean) {
        this.isPrint = isPrint
        FileUtil.createOrExistsDir(filePath)
        val config: PLog.Config = PLog.Config.Builder(application)
            .logcatDebugLevel(-1)
            .recordDebugLevel(-1)
            .fileSizeLimitDay(100)
            .overdueDay(1)
            .debugable(true)
            .logDir(filePath)
            .needLifeCycle(false)
            .needGradation(true)
            .cipherKey(123456)
            .build()
        PLog.init(config)
    }
}
