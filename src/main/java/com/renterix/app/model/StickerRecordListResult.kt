/*
 * Wraps a list of StickerRecordResult entries under a single stickerList field.
 */
package com.renterix.app.model

data class StickerRecordListResult(
    var stickerList: List<StickerRecordResult>
)
