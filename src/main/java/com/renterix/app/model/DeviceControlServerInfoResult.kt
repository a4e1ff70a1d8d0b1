package com.renterix.app.model

//========================设备重置服务器设置================================================================================
data class DeviceControlServerInfoResult(
    var host: String,
    var port: Int,
    )
