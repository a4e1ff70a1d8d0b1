package com.renterix.app.model

/**
 * No field has a default, so every value, including debugMode, must be supplied.
 */
data class DebugResult(
    var debugId: String,
    var postUrl: String, // POST 地址
    var videoFileName: String, // 视频包名称
    var touchFileName: String, // 触摸包名称
    var debugMode: Boolean, // 是否调试模式
    )
