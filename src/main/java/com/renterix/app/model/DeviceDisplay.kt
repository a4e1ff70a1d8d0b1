/*
 * Groups a device's screen, audio, video, touch and upload URLs with its screen rotation.
 */
package com.renterix.app.model

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java object serialization; rotation is 0
 * unless given.
 */
data class DeviceDisplay(
    var screenUrl: String,
    var audioUrl: String,
    var videoUrl: String,
    var touchUrl: String,
    var uploadUrl: String,
    var rotation: Int = 0 // 屏幕旋转
) : Serializable
