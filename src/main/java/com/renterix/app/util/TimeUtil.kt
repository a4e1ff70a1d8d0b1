package com.renterix.app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    private val SERVER_PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

    fun millis2String(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    fun millis2GivenTime(millis: Long): String = millis2String(millis, "yyyy-MM-dd HH:mm")

    /**
     * Reformats a server date (ISO-8601, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch millis) into
     * pattern. Text that matches none of them is returned as it is; null gives "".
     */
    fun getDateFormat(date: String?, pattern: String): String {
        if (date.isNullOrBlank()) return ""
        date.trim().toLongOrNull()?.let { return millis2String(it, pattern) }
        for (p in SERVER_PATTERNS) {
            try {
                val parsed = SimpleDateFormat(p, Locale.US).apply { isLenient = false }.parse(date.trim()) ?: continue
                return SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
            } catch (e: ParseException) {
            }
        }
        return date
    }
}
