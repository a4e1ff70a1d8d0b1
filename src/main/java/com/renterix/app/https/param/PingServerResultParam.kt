package com.renterix.app.https.param

/**
 * ping节点列表
 *
 */
data class PingServerResultParam(
    var did: String?,
    var serverPing: Int,
    var serverIp: String?,
    var happenTime: Long,
    var pingTimeList: ArrayList<PingResultParam>,
    var pingCostTime: Long
)
