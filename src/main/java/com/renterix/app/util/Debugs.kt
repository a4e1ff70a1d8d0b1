/*
 * Provides stackTrace, which ignores its arguments and returns null.
 */
package com.renterix.app.util

object Debugs {
    fun stackTrace(self : Any, limit : Int = 3) : String? {
        return null
    }
}
