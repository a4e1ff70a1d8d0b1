/*
 * Reads this app's own version code and version name from its PackageManager entry, returning 0 or
 * an empty string when the lookup throws NameNotFoundException. It also exposes the package name
 * of the application returned by AppUtils.getApp(), which is null when that call returns null.
 */
package com.renterix.app.util

import android.content.Context
import android.content.pm.PackageManager

object AppInfoUtils {
    /**
     * 获取应用程序版本号
     *
     * @param mContext
     * @return int
     */
    fun getVersionCode(mContext: Context): Int {
        var versionCode = 0
        try {
            // The int versionCode holds only the low 32 bits of the full long version code.
            versionCode = mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * 获取应用程序版本名字
     *
     *
     * 对应version
     *
     * @return String
     */
    fun getVerName(context: Context): String {
        var verName = ""
        try {
            verName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verName
    }

    /**
     * 获取AppPackageName
     *
     * @return String
     */
    val appPackageName: String?
        get() = AppUtils.getApp()?.packageName
}
