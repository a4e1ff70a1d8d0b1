/*
 * Wraps a non-null list of FileUploadInfoResult entries in a single property.
 */
package com.renterix.app.model

data class FileUploadInfoListResult(
        var fileList: List<FileUploadInfoResult>
)
