/*
 * Mutable pair of a userid string and a jwt string.
 */
package com.renterix.app.model

data class LoginResult(
    var userid: String,
    var jwt: String
)
