/*
 * Reads one string from the app's manifest meta-data. It returns null when the bundle is missing,
 * the key is absent or not a string, or the package lookup throws NameNotFoundException.
 */
package com.renterix.app.util

import android.content.Context
import android.content.pm.PackageManager

object MetaDataUtil {
    fun getMetaDataFromApp(context: Context, metaDataName: String): String? {
        var msg: String? = null
        try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val bundle = info.metaData
            if (bundle != null) {
                msg = bundle.getString(metaDataName)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return msg
    }
}
