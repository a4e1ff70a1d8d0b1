/*
 * One account entry with a phone, a password string and a Long timestamp.
 */
package com.renterix.app.model

data class AccountRecordResult(
    var currentTime: Long,
    var phone: String,
    var pwd: String
)
