@file:JvmName("DpKt")

package com.renterix.app.util

import android.content.res.Resources

/**
 * dp to px with the system display density, rounded to the nearest pixel.
 */
fun Number.getDp(): Int = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("getDpOf")
fun getDp(value: Number): Int = value.getDp()

val Int.dp: Int
    get() = getDp()
