package com.renterix.app.https.param

/**
 * 上传文件信息
 *
 */
data class FileUploadListParam(
    var userId: String,
    var source: String,
    var plat: Int,
    var fileList: MutableList<FileUploadParam>,
)
