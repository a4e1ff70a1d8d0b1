/*
 * Configures the PLog library at startup and gives many app types the same pair of logging calls.
 * init stores the print flag, creates a DreamZone folder on external storage and passes a built
 * config to PLog.init. Every recordDebugLog and recordErrorLog, extension or plain, reads that
 * flag. When it is true they call PLog.d or PLog.e; otherwise they call PLog.record at level 1 or
 * 4. None reads its receiver or owner, and each swallows any Exception from PLog, so logging never
 * throws into the caller.
 */
package com.renterix.app.util

import android.app.Application
import android.os.Environment
import com.peltatra.plog.core.PLog
import com.renterix.app.CrashHandler
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.dialog.ControlDeviceDialog
import com.renterix.app.fragment.BaseFragment
import com.renterix.app.https.service.ActionService
import com.renterix.app.https.service.AudioService
import com.renterix.app.https.service.ControlService
import com.renterix.app.https.service.H264VideoService
import com.renterix.app.https.service.KitKatH264VideoService
import com.renterix.app.https.service.ScreenService
import com.renterix.app.https.service.TouchService
import com.renterix.app.https.service.VideoService

object PLogUtils {
    /**
     * Written only by init; until init runs, every wrapper takes the record branch.
     */
    private var printEnabled: Boolean = false

    fun isPrint(): Boolean = printEnabled

    /**
     * Computed once when the object is first used; init creates the folder before handing it to
     * PLog as the log directory.
     */
    private val filePath = Environment.getExternalStorageDirectory().absolutePath + "/DreamZone"

    /**
     * Synchronized on PLogUtils, so two concurrent init calls set the flag and the config one
     * after the other rather than interleaved.
     */
    @Synchronized
    fun init(application: Application, isPrint: Boolean) {
        printEnabled = isPrint
        FileUtil.createOrExistsDir(filePath)
        // debugable is set to true whatever isPrint is; isPrint only decides which PLog call the
        // wrappers make.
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

// PLog.record level: 1 for debug entries, 4 for error entries
fun BaseActivity.recordDebugLog(tag: String, log: String) {
    // The receiver is never read; the extension only makes the short call available inside
    // BaseActivity code, and every wrapper below repeats this shape.
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        // A failure inside PLog is printed to standard error and swallowed, so the caller keeps
        // running.
        e.printStackTrace()
    }
}

/**
 * Same routing for fragments: PLog.d when printing, otherwise a level-1 record.
 */
fun BaseFragment.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The service and decoder forms that follow differ only in receiver type; the debug level stays 1.
 */
fun VideoService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun H264VideoService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun KitKatH264VideoService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ScreenService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ActionService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AudioService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun TouchService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ControlService.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun H264Decoder.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun KitKatH264Decoder.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The dialog form, like the others, can be called before init, and then it goes to PLog.record.
 */
fun ControlDeviceDialog.recordDebugLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Error counterpart: PLog.e when printing, otherwise a level-4 record, behind the same catch-all
 * guard.
 */
fun BaseActivity.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun BaseFragment.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The service error forms mirror the debug ones, swapping d for e and 1 for 4.
 */
fun VideoService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun H264VideoService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun KitKatH264VideoService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ScreenService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ActionService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AudioService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun TouchService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ControlService.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The decoder forms are error-level twins of the debug decoder forms above.
 */
fun H264Decoder.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun KitKatH264Decoder.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ControlDeviceDialog.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The crash path goes through the same guard, so an Exception thrown by PLog while logging a crash
 * is printed instead of propagated.
 */
fun CrashHandler.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * CrashHandler, ExceptionUploadUtil and CheckPingUtil have only this error extension, with no
 * debug form here.
 */
fun ExceptionUploadUtil.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun CheckPingUtil.recordErrorLog(tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Plain forms for the call sites that pass the owner first; they route like the extensions.
 */
fun recordDebugLog(owner: Any, tag: String, log: String) {
    // owner is typed Any, so it must be non-null, and it is never read; only tag, log and the
    // print flag affect the result.
    try {
        if (PLogUtils.isPrint()) {
            PLog.d(tag, log)
        } else {
            PLog.record(1, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun recordErrorLog(owner: Any, tag: String, log: String) {
    try {
        if (PLogUtils.isPrint()) {
            PLog.e(tag, log)
        } else {
            // Level 4 matches the error extensions, so entries from the plain and extension forms
            // are recorded alike.
            PLog.record(4, tag, log)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
