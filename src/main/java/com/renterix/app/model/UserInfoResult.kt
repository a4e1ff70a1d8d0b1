/*
 * Mutable holder for a user's id, nickname, icon URL and no.
 */
package com.renterix.app.model

data class UserInfoResult(
    var id: String,
    var nickName: String,
    var iconUrl: String,
    var no: String,
)
