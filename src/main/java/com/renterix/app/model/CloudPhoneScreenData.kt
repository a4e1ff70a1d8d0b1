/*
 * Pairs ScreenData with an important flag that defaults to false.
 */
package com.renterix.app.model

data class CloudPhoneScreenData(
    var important: Boolean = false,
    var data: ScreenData,
)
