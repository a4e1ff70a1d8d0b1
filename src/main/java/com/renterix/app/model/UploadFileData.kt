/*
 * Immutable details of an uploaded file, read by Gson from JSON. The keys md5 and name match their
 * property names, and the other keys use their snake_case annotations.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class UploadFileData(
    @SerializedName("file_url")
    val fileUrl: String,
    val md5: String,
    @SerializedName("package_name")
    val packageName: String,
    @SerializedName("file_name")
    val fileName: String,
    val name: String,
    @SerializedName("file_size")
    val fileSize: String,
)
