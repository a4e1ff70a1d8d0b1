/*
 * Links a serial string to a ScreenDirection holding its rotation.
 */
package com.renterix.app.model

data class ScreenData(
    var serial: String,
    var display: ScreenDirection
)
