package com.renterix.app.util

import android.content.Context
import com.tencent.mmkv.MMKV

/**
 * Key-value storage over MMKV: init once from the Application, then read and write through the
 * holder of the default instance.
 */
object MMKVUtils {
    fun init(ctx: Context) {
        MMKV.initialize(ctx)
    }

    fun defaultHolder(): Holder = Holder(MMKV.defaultMMKV()!!)

    /** decodeString keeps MMKV's platform type; it gives null for a missing key. */
    class Holder(val mmkv: MMKV) {
        fun decodeString(key: String) = mmkv.decodeString(key)

        fun decodeInt(key: String, defaultValue: Int): Int = mmkv.decodeInt(key, defaultValue)

        fun decodeBool(key: String, defaultValue: Boolean): Boolean = mmkv.decodeBool(key, defaultValue)

        fun encode(key: String, value: String?): Boolean = mmkv.encode(key, value)

        fun encode(key: String, value: Int): Boolean = mmkv.encode(key, value)

        fun encode(key: String, value: Boolean): Boolean = mmkv.encode(key, value)
    }
}
