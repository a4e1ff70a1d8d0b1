/*
 * Holds one device's status and timing as mutable properties; only groupId may be null.
 */
package com.renterix.app.model

import java.io.Serializable

/**
 * Implementing Serializable lets instances be stored or passed whole, provided DeviceDisplay also
 * serializes.
 */
data class DeviceInfoResult(
        var deviceId: String,
        var deviceName: String,
        var isOnline: Int,
        var serial: String,
        var isTimeout: Int,
        var userNo: String,
        var leftTime: Long,
        var display: DeviceDisplay,
        var startTime: String,
        var stopTime: String,
        var did: String,
        var user_uid: Int,
        var id: Int,
        var dev_id: Int,

        var groupId: String?): Serializable
