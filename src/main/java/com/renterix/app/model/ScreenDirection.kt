/*
 * Wraps one mutable integer rotation, used as ScreenData's display.
 */
package com.renterix.app.model

data class ScreenDirection(
    var rotation: Int
)
