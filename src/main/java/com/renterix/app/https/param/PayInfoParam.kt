package com.renterix.app.https.param

/**
 * 获取订单信息参数
 *
 */
data class PayInfoParam(
    var pay_channel: Int,
    var plat: Int,
    var itemId: String,
    var tradeType: String,
    var deviceId: String?,
    var couponId: String? = null,
    var channel: String? = null,
)
