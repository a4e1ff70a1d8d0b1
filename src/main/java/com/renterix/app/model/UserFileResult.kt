/*
 * Describes one app package file by size, MD5, version and download link, with mutable fields;
 * operateType defaults to "pushfile" and isSelect to false.
 */
package com.renterix.app.model

data class UserFileResult (
    var id: String,
    var fileName: String,
    var fileSize: Long,
    var fileMD5: String,
    var appName: String,
    var packageName: String,
    var createdAt: String,
    var versionName: String,
    var versionCode: String,
    var downloadUrl: DownloadUrlResult,
    var operateType: String = "pushfile",
    var isSelect: Boolean = false
)
