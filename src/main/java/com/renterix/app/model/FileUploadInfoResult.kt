/*
 * Mutable record of a file's name, size and MD5 string, plus Int flags, a code and a nullable
 * message.
 */
package com.renterix.app.model

data class FileUploadInfoResult(
    var fileName: String,
    var fileSize: Long,
    var fileMD5: String,
    var canUpload: Int,
    var isExist: Int,
    var code: Int,
    var message: String?
)
