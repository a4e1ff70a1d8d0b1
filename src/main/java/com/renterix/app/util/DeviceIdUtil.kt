package com.renterix.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object DeviceIdUtil {
    /**
     * The ANDROID_ID, or when there is none a UUID derived from the build's fixed fields, so the
     * value stays the same across calls on one device.
     */
    @SuppressLint("HardwareIds")
    fun readDeviceId(ctx: Context): String {
        val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val seed = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE + Build.FINGERPRINT
        return UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
    }
}
