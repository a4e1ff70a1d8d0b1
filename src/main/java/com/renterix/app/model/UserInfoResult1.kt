/*
 * Gson model of a user record with snake_case JSON keys; each @SerializedName maps one key onto a
 * camelCase property, while id, phone, password, channel and platform match their keys unchanged.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a key missing from the JSON leaves its non-null
 * property null.
 */
data class UserInfoResult1(
    val id: Int,
    @SerializedName("user_id")
    val userId: String,
    val phone: String,
    val password: String,
    @SerializedName("head_img")
    val headImg: String,
    @SerializedName("nick_name")
    val nickName: String,
    @SerializedName("login_time")
    val loginTime: String,
    @SerializedName("vip_level")
    val vipLevel: String,
    @SerializedName("growth_value")
    val growthValue: String,
    @SerializedName("register_ip")
    val registerIp: String,
    @SerializedName("ip_address")
    val ipAddress: String,
    @SerializedName("new_pkg")
    val newPkg: String,
    @SerializedName("first_pay_time")
    val firstPayTime: String,
    val channel: String,
    val platform: String,
    @SerializedName("history_phone")
    val historyPhone: String,
)
