/*
 * Gson model pairing the JSON couponList array with a total count.
 */
package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class CouponListResult(
    @SerializedName("couponList")
    var coupon: MutableList<CouponResult>,
    var total: Int
)
