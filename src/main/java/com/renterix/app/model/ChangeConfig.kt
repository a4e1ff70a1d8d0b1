/*
 * Holds one configuration entry; each Kotlin property is read from a snake_case JSON key named in
 * its @SerializedName annotation.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is non-null in Kotlin, yet Gson can still leave one null when its key is missing.
 */
data class ChangeConfig(
    @SerializedName("create_time")
    val createTime: String,
    @SerializedName("describe")
    val describe: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("md5")
    val md5: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone_style")
    val phoneStyle: String,
    @SerializedName("publisher")
    val publisher: String,
    @SerializedName("publisher_phone")
    val publisherPhone: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("update_time")
    val updateTime: String,
    @SerializedName("url")
    val url: String
)
