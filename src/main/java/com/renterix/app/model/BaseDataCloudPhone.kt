/*
 * Generic envelope with code, msg, an optional info string and optional typed data.
 */
package com.renterix.app.model

data class BaseDataCloudPhone<T>(
    var code : Int,
    var msg : String,
    var info : String?,
    var data : T?
)
