/*
 * Mutable byte counters for one upload: total size and bytes sent.
 */
package com.renterix.app.mvp.fileupload

data class UploadProgressInfo(var total: Long, var current: Long)
