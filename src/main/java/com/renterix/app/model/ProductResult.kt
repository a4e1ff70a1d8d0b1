/*
 * Holds one product record deserialized by Gson, with price, discount, status, sort order, corner
 * mark and timing fields.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class ProductResult(
    val id: Int,
    @SerializedName("product_name") val productName: String,
    @SerializedName("config_type") val configType: Int,
    @SerializedName("product_price") val productPrice: Double,
    val product_status: Int,
    val product_sort: Int,
    val describe: String,
    @SerializedName("growth_value") val growthValue: Int,
    val discount: Double,
    @SerializedName("first_type") val firstType: Int,
    @SerializedName("corner_mark") val cornerMark: String?,
    @SerializedName("delay_hour") val delayHour: Int,
    @SerializedName("created_time") val createdTime: String,
    val editor: String
)
