/*
 * Upload result whose Gson keys are snake_case, mapped to camelCase properties through
 * SerializedName.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class AliYunUploadBean(
    @SerializedName("file_name")
    val fileName: String,
    @SerializedName("file_size")
    val fileSize: String,
    @SerializedName("file_url")
    val fileUrl: String
)
