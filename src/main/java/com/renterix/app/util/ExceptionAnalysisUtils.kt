/*
 * Defines string constants naming exception and data categories, and builds a map that describes
 * the current network connection.
 */
package com.renterix.app.util

import android.content.Context
import retrofit2.HttpException
import java.util.HashMap

object ExceptionAnalysisUtils {
    private const val workType_Break = "break"
    const val frameDataGroup = "frameGroup"
    const val frameDataDecode = "frameDecode"
    const val TypeTouch = "touch"
    const val TypeVideo = "video"
    const val TypeAudio = "audio"

    @Synchronized
    fun init(context: Context) {
    }

    fun setDebugModel(isDebug: Boolean) {
    }

    fun commitDeviceConnectException(context: Context, ydCode: String, connectType: String, errorMessage: String?, connectTime: Long) {
    }

    fun commitNetPingException(context: Context, ydCode: String, time: Int, percent: Float) {
    }

    fun commitGroupWorkException(context: Context, ydCode: String) {
    }

    fun commitFrameDataException(context: Context, ydCode: String, exceptionType: String, threshold: Int, passDataNumber: Int, allDataNumber: Int) {
    }

    fun commitAPIException(context: Context, ex: HttpException) {
    }

    /**
     * Returns a map with netType and netName; if a NetworkUtils call throws, the map comes back
     * empty.
     */
    fun getNetWork(): HashMap<String, Any> {
        val map = HashMap<String, Any>().apply {
            try {
                val netType = NetworkUtils.getNetworkType()
                // Any connection that is not mobile data is reported as "WIFI".
                val netName = if (NetworkUtils.isMobileData) {
                    NetworkUtils.networkOperatorName
                } else {
                    "WIFI"
                }
                put("netType", netType)
                put("netName", netName)
                LogUtil.e("getNetWorkType", "netType=$netType---->netName=$netName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return map
    }

    fun commitDecodeWorkException(context: Context, ydCode: String, errorMessage: String?) {
    }

    fun commitFrameNoException(context: Context, ydCode: String, exceptionValue: String) {
    }

    fun commitScreenshotException(context: Context, ydCode: String, screenshotUrl: String?) {
    }

    fun destroy() {
    }
}
