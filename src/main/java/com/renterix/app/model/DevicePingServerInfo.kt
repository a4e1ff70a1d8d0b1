/*
 * Holds ping settings: a default, an interval, and an address list that may be null.
 */
package com.renterix.app.model

data class DevicePingServerInfo(
        var defaultValue: Int,
        var intervalTime: Int,
        var pingAddr: ArrayList<String>?
)
