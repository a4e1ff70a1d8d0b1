/*
 * Pairs a nullable list of UserFileResult entries with an integer total.
 */
package com.renterix.app.model

data class UserFileListResult (
    var fileList: List<UserFileResult>?,
    var total: Int
)
