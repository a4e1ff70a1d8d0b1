/*
 * Generic envelope holding an integer code, a message and an optional typed result.
 */
package com.renterix.app.model

data class BaseData<T>(
    var code: Int,
    var message: String,
    var result:T?
)
