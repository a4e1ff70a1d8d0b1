/*
 * Carries the payment channel, plat value and order id for an order query.
 */
package com.renterix.app.https.param

data class QueryOrderParam(
    var payChannel: Int,
    var plat: Int,
    var orderId: String
)
