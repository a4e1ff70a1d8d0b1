/*
 * Holds one package's duration, price, discount, total fee and flags; every field is required and
 * none is nullable.
 */
package com.renterix.app.model

data class PackagesListResult(
    var id: String,
    var title: String,
    var duration: Int,
    var durationType: String,
    var description: String,
    var price: Int,
    var discount: Int,
    var totalFee: Int,
    var status: Int, var isRecommend: Int
)
