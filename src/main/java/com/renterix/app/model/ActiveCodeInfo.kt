package com.renterix.app.model

import java.io.Serializable

/**
 * 激活码信息
 */
data class ActiveCodeInfo(
    var code: String,
    var codeType: Int,
    var duration: Int,
    var durationType: String,
    var createdAt: String,
    var deadline: String,
    var isUsed: Int,
    var isTimeout : Int,
    var typeName : String,
    var activityId : String?,
    var isDead:Int
) : Serializable
