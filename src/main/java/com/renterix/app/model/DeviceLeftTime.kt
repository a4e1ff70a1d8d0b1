/*
 * Pairs a datetime string with a remaining-time count held as a Long.
 */
package com.renterix.app.model

data class DeviceLeftTime(
        var datetime: String,
        var leftTime: Long
)
