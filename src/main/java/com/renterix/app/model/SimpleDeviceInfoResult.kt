/*
 * Holds a device's identifier, did value and name, all nullable and mutable.
 */
package com.renterix.app.model

data class SimpleDeviceInfoResult(
    var deviceId: String?,
    var did: String?,
    var deviceName: String?
)
