/*
 * Formats a float to length decimals in the default locale; keepDecimal(2, 3.14159f) gives "3.14"
 * under an English locale.
 */
package com.renterix.app.util

object NumberUtils {
    fun keepDecimal(length: Int, number: Float): String {
        return String.format("%." + length + "f", number)
    }
}
