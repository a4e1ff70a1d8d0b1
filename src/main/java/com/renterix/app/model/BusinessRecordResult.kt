package com.renterix.app.model

// 营业记录请求返回
data class BusinessRecordResult(
    var orderInfo: List<OrderInfoResult>,
    var total: Int
)
