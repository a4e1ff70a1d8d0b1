/*
 * Mutable record of one local file: an optional Drawable icon, name, path, size, suffix, a
 * selection flag and a package name.
 */
package com.renterix.app.model

import android.graphics.drawable.Drawable

data class LocalFileInfoResult(
    var icon: Drawable?,
    var fileName: String,
    var filePath: String,
    var fileSize: Long,
    var fileSuffix: String,
    var isSelect: Boolean,
    var packageName: String
)
