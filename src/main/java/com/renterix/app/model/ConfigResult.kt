/*
 * Holds one configuration record parsed by Gson, mapping snake_case JSON keys to camelCase
 * properties; titleContext is a nullable Any, so its shape is not fixed.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class ConfigResult(
    val id: Int,
    @SerializedName("create_time")
    val createTime: String,
    val name: String,
    @SerializedName("config_type")
    val configType: Int,
    val status: Int,
    val sort: Int,
    val introduce: String,
    @SerializedName("home_intrd")
    val homeIntrd: String,
    @SerializedName("title_context")
    val titleContext: Any?
)
