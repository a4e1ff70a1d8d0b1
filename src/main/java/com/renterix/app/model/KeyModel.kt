/*
 * Wraps a single Int keycode in an immutable data class.
 */
package com.renterix.app.model

data class KeyModel(
    val keycode: Int,
)
