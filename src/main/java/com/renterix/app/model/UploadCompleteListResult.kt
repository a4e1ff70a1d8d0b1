/*
 * Pairs a nullable mutable list of UploadCompleteResult entries with a separate integer total.
 */
package com.renterix.app.model

data class UploadCompleteListResult(
    var fileList: MutableList<UploadCompleteResult>?,
    var total: Int
)
