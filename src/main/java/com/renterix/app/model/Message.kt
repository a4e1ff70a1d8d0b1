/*
 * Holds one message's fields; content, subTitle and shareUrl may be null, and Serializable lets
 * the whole object be passed on.
 */
package com.renterix.app.model

import java.io.Serializable

data class Message(
    var id: String,
    var title: String,
    var content: String?,
    var subTitle: String?,
    var defaultPic: String,
    var url: String,
    var isRead: Int,
    var publicAt: String,
    var endAt: String,
    var shareUrl: String?
) : Serializable
