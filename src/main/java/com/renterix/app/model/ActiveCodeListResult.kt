package com.renterix.app.model

/**
 * 激活码列表
 */
data class ActiveCodeListResult(
    var codeList: MutableList<ActiveCodeInfo>,
    var total:Int
)
