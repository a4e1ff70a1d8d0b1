/*
 * Cuts text to at most showLength characters, so "abcdef" with 3 gives "abc"; null or empty text
 * gives an empty string.
 */
package com.renterix.app.util

object TextUtil {
    fun showLengthText(text: String?, showLength: Int): String {
        var s = ""
        text?.let {
            if (it.isNotEmpty()) {
                s = if (it.length >= showLength) {
                    it.substring(0, showLength)
                } else it
            }
        }
        return s
    }
}
