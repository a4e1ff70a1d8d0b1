/*
 * Pairs an okio ByteString of frame data with its ReceiveTime value.
 */
package com.renterix.app.model

import okio.ByteString

data class SourceVideoFrame(
    var ReceiveTime: Long,
    var bytes: ByteString
)
