/*
 * Carries a phone number and an integer type for an SMS send request.
 */
package com.renterix.app.https.param

data class SmsSendParam(
    var phone :String,
    var type : Int
)
