/*
 * Holds the fields of a prepaid payment order together with its order id.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class WeiXinOrderResult(
    var appid: String,
    var partnerid: String,
    var prepayid: String,
    var noncestr: String,
    var timestamp: String,
    @SerializedName("package")
    var packageValue: String,
    var sign: String,
    var orderid: String
)
