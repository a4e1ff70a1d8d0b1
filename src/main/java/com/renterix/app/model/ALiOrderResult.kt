package com.renterix.app.model

/**
 * 支付宝下单结果
 */
data class ALiOrderResult(
    var orderId: String,
    var orderInfo: String
)
