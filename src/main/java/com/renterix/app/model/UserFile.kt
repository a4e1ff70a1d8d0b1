package com.renterix.app.model

import com.google.gson.annotations.SerializedName

// 用户文件
data class UserFile(
    val id: String,
    val name: String,
    @SerializedName("user_id") val userId: String,
    val describe: String,
    val url: String,
    @SerializedName("create_time") val createTime: String,
    @SerializedName("update_time") val updateTime: String,
    val md5: String,
    @SerializedName("file_name") val fileName: String,
    @SerializedName("fname") val fName: String,
    @SerializedName("file_size") val fileSize: String,
    var isSelect: Boolean = false
)
