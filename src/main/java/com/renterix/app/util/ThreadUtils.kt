/*
 * Gives a Handler bound to the main looper and tells whether the caller runs on that looper.
 */
package com.renterix.app.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    fun getMainHandler(): Handler = Handler(Looper.getMainLooper())

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
