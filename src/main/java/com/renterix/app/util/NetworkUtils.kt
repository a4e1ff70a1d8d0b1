/*
 * Reads the active network through NetworkInfo on the Application stored in AppUtils. Before
 * AppUtils.init runs there is no system service, so isConnected and isMobileData are false,
 * getNetworkType is "NONE" and the operator name is empty.
 */
package com.renterix.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

/**
 * Network state of the application context held by AppUtils.
 */
@Suppress("DEPRECATION")
object NetworkUtils {
    private fun activeNetwork(): NetworkInfo? =
        (AppUtils.getApp()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo

    fun isConnected(): Boolean = activeNetwork()?.isConnected == true

    /** "WIFI", "ETHERNET", the mobile subtype name (e.g. "LTE"), "UNKNOWN", or "NONE" when offline. */
    fun getNetworkType(): String {
        val info = activeNetwork()
        return when {
            // Checked first, so a network that is present but not connected reports "NONE".
            info == null || !info.isConnected -> "NONE"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            info.type == ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
            // A mobile network whose subtype name is null or empty falls back to "MOBILE".
            info.type == ConnectivityManager.TYPE_MOBILE -> info.subtypeName.takeUnless { it.isNullOrEmpty() } ?: "MOBILE"
            else -> "UNKNOWN"
        }
    }

    val isMobileData: Boolean
        get() = activeNetwork()?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } == true

    /**
     * Empty when the telephony service cannot be obtained.
     */
    val networkOperatorName: String
        get() = (AppUtils.getApp()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""
}
