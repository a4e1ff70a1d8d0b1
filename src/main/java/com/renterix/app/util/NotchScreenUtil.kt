package com.renterix.app.util

import android.content.Context
import android.os.Build

object NotchScreenUtil {
    /** True when the window of ctx's activity reports a display cutout (API 28+). */
    fun hasNotchScreen(ctx: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val activity = ContextUtil.context2Activity(ctx) ?: return false
        return activity.window?.decorView?.rootWindowInsets?.displayCutout != null
    }
}
