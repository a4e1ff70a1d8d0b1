/*
 * Three nullable strings that Gson maps to and from JSON.
 */
package com.renterix.app.https.param

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes packageName under the JSON key "package", a reserved word in Kotlin.
 */
data class OperateFileParam(
    var href: String?,
    var name: String?,
    @SerializedName("package")
    var packageName: String?
)
