/*
 * Carries a QR-code payment order: order id, pay channel, code URL and amount, all as strings.
 */
package com.renterix.app.model

data class WeChatQROrderResult(
    var orderid:String,
    var pay_channel:String,
    var codeUrl:String,
    var amount:String
)
