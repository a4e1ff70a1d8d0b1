package com.renterix.app.https.param

/**
 * 上传文件参数
 *
 */
data class FileUploadParam(
    var type: String,
    var fileName: String,
    var fileSize: Long,
    var fileMD5: String
)
