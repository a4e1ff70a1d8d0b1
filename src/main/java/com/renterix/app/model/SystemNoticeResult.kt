/*
 * Holds one notice's identity, text, type, and an Int read marker isRead.
 */
package com.renterix.app.model

data class SystemNoticeResult(
    var id: String,
    var title: String,
    var content: String,
    var type: String,
    var isRead: Int
)
