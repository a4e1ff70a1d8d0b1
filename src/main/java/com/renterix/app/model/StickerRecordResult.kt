/*
 * Pairs a sticker's text with the currentTime value it belongs to.
 */
package com.renterix.app.model

data class StickerRecordResult(
    var currentTime: Long,
    var text: String
)
