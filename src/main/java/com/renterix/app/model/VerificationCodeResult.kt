/*
 * Gson model whose capitalized JSON keys RequestId, Code, Message and BizId map onto camelCase
 * properties.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class VerificationCodeResult(
        @SerializedName("RequestId") val requestId: String,
        @SerializedName("Code") val code: String,
        @SerializedName("Message") val message: String,
        @SerializedName("BizId") val bizId: String
)
