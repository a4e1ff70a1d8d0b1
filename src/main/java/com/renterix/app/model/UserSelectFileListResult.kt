package com.renterix.app.model

// 用户选择的文件列表
data class UserSelectFileListResult(
    var selectFileList : List<UserFileResult>
)
