package com.renterix.app.https.param

/**
 * 修改昵称
 *
 */
data class ModifyDeviceName(
    var deviceId: String,
    var name: String
)
