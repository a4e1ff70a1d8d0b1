/*
 * Holds an order check result; every field is a mutable String named in snake_case.
 */
package com.renterix.app.model

data class CheckOrderResult(
    var transaction_id: String,
    var trade_type: String,
    var trade_state_desc: String,
    var trade_state: String,
    var total_fee: String,
    var time_end: String,
)
