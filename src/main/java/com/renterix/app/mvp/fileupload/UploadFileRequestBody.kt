/*
 * Wraps an OkHttp request body so that sending it reports upload progress. Content type and length
 * come straight from the wrapped body. writeTo resets the counter and sends the body's bytes
 * through a forwarding sink. After each chunk, that sink adds the byte count and emits the same
 * mutable UploadProgressInfo.
 */
package com.renterix.app.mvp.fileupload

import io.reactivex.Emitter
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

class UploadFileRequestBody(private val requestBody: RequestBody, val emitter: Emitter<UploadProgressInfo>, val progressInfo: UploadProgressInfo) : RequestBody() {

    private var bufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // The wrapper is built afresh on each call, so each write goes to the sink it was given.
        progressInfo.current = 0L
        this.bufferedSink = wrapSink(sink).buffer()
        requestBody.writeTo(this.bufferedSink!!)
        // Flushing pushes the remaining buffered bytes through the counting sink before writeTo
        // returns.
        this.bufferedSink!!.flush()
    }

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Total is read once, on the first write. For example, a 1000-byte body sent as
                // 512 then 488 emits 512/1000, then 1000/1000.
                if (progressInfo.total == 0L) {
                    progressInfo.total = contentLength()
                }
                progressInfo.current += byteCount
                emitter.onNext(progressInfo)
            }
        }
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return requestBody.contentLength()
    }
}
