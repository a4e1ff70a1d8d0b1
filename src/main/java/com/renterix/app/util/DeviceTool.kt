/*
 * Reads the app's version name and code from the package manager and the platform level, release
 * and device strings from Build, each as a non-null String.
 */
package com.renterix.app.util

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

object DeviceTool {
    fun getAppVersionName(ctx: Context): String =
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""

    /**
     * The compat call joins versionCodeMajor and versionCode into one long; major 0 with code 42
     * gives "42".
     */
    fun getAppVersionNo(ctx: Context): String =
        PackageInfoCompat.getLongVersionCode(ctx.packageManager.getPackageInfo(ctx.packageName, 0)).toString()

    /**
     * For example "33" on Android 13.
     */
    fun getBuildLevel(): String = Build.VERSION.SDK_INT.toString()

    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""

    fun getBuildMANUFACTURER(): String = Build.MANUFACTURER ?: ""

    fun getBuildBrand(): String = Build.BRAND ?: ""

    fun getBuildBrandModel(): String = Build.MODEL ?: ""
}
