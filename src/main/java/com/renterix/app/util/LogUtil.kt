/*
 * Sends error, debug and info messages to Logcat only while DEBUG is true, using a default tag for
 * a null tag.
 */
package com.renterix.app.util

import android.util.Log

/**
 * Logcat wrapper; nothing is written while DEBUG is false.
 */
object LogUtil {
    private const val DEFAULT_TAG = "LogUtil"
    /**
     * Public and mutable, so any caller can turn logging off at runtime.
     */
    var DEBUG = true

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        // A null message is logged as the text "null" rather than failing.
        if (DEBUG) Log.e(tag ?: DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, t: Throwable?) {
        if (DEBUG) Log.e(tag ?: DEFAULT_TAG, msg.toString(), t)
    }

    @JvmStatic
    fun e(msg: String?) = e(DEFAULT_TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (DEBUG) Log.d(tag ?: DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (DEBUG) Log.i(tag ?: DEFAULT_TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) = i(DEFAULT_TAG, msg)
}
