/*
 * Holds a version code, version name, URL, description and integer isUpgrade value.
 */
package com.renterix.app.model

data class UpDataResult(
    var versionCode: Int,
    var versionName: String,
    var url: String,
    var desc: String,
    var isUpgrade: Int
)
