package com.renterix.app.https.param

/**
 * 节点ping包结果
 *
 */
data class PingResultParam(
    var ip: String?,
    var pingTime: String?
)
