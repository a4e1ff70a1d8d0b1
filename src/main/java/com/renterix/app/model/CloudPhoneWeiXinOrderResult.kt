package com.renterix.app.model

import com.google.gson.annotations.SerializedName

/**
 * 订单数据
 */
data class CloudPhoneWeiXinOrderResult(
    @SerializedName("app_id")
    var appid: String,
    @SerializedName("partner_id")
    var partnerid: String,
    @SerializedName("prepay_id")
    var prepayid: String,
    @SerializedName("package")
    var packageValue: String,
    @SerializedName("nonce_str")
    var noncestr: String,
    @SerializedName("sign_type")
    var signType: String,
    var timestamp: String,
    var sign: String
)
