/*
 * Immutable token and userId pair; Gson fills userId from the JSON key user_id.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class LoginResult1(
    val token: String,
    @SerializedName("user_id")
    val userId: String,
)
