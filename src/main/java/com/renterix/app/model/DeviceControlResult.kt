package com.renterix.app.model

//========================设备重置设置================================================================================
data class DeviceControlResult(
    var resetStatus: Int,
    var rebootStatus: Int,
)
