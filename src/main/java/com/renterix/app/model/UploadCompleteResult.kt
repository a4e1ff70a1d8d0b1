/*
 * Mutable record of one finished upload, with an unselected default.
 */
package com.renterix.app.model

data class UploadCompleteResult(
    var fileName: String,
    var uploadType: String?,
    var isSuccess: Int,
    var createdAt: String,
    var isSelect: Boolean = false
)
