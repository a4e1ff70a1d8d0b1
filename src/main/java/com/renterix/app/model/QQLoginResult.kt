/*
 * Holds a login response with return code, openid, access and pay tokens, expiry values and cost
 * counters, all mutable.
 */
package com.renterix.app.model

data class QQLoginResult(
    var ret: Int,
    var openid: String,
    var access_token: String,
    var pay_token: String,
    var expires_in: String,
    var pf: String,
    var pfkey: String,
    var msg: String,
    var login_cost: Int,
    var query_authority_cost: Int,
    var authority_cost: Int,
    var expires_time: Long
)
