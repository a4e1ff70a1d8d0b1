package com.renterix.app.model

// 查询卡券过期返回
data class CardTickerExpireResult(
    var total: Int
)
