/*
 * Carries a QR payment request; couponId and channel may be omitted and then default to null.
 */
package com.renterix.app.https.param

data class QRPayInfoParam(
    var pay_channel: Int,
    var plat: Int,
    var itemId: String,
    var tradeType: String,
    var deviceId: Array<String>?,
    var couponId: String? = null,
    var channel: String? = null
)
