/*
 * Holds one order record, with amount and status as integers and its times kept as strings.
 */
package com.renterix.app.model

data class OrderInfoResult(
    var id: String,
    var orderId: String,
    var title: String,
    var amount: Int,
    var status: Int,
    var closeResult: String,
    var time: String,
    var createdAt: String
)
