/*
 * Holds a read-only pay result: nonce string, order number, signature and URL.
 */
package com.renterix.app.model

data class WeiXinPayResult(
    val noncestr: String,
    val order_no: String,
    val sign: String,
    val url: String
)
