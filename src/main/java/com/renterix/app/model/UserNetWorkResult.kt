package com.renterix.app.model

/**
 * Without SerializedName, a Gson mapping matches these names as written, so isp_id stays
 * snake_case.
 */
data class UserNetWorkResult(
    // ip地址
    var ip: String,
    // 国家/地区
    var region: String,
    // 城市
    var city: String,
    // 网络运营商名称
    var isp: String,
    // 网络运营商id
    var isp_id: String
)
