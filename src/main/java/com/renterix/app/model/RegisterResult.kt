/*
 * Pairs a user id with its JWT string, both mutable.
 */
package com.renterix.app.model

data class RegisterResult(
    var userid: String,
    var jwt: String
);
