package com.renterix.app.model

//========================连接信息================================================================================
data class DeviceConnectInfoResult(
    var host: String, // 链接ip
    var touchPort: Int, // 触摸端口
    var audioPort: Int, // 聲音端口
    var videoPort: Int, // 視頻端口
    var netType: Int, // 網絡類型
)
