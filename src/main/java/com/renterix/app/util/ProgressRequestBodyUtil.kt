/*
 * Wraps an OkHttp request body so that writing it reports upload progress, while content type and
 * length pass through from the wrapped body unchanged. writeTo puts a ProgressSink around the
 * given sink, buffers it, lets the wrapped body write into that buffer, and then flushes. Each
 * chunk that reaches ProgressSink.write updates running byte totals and a per-second speed, then
 * calls the listener.
 */
package com.renterix.app.util

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBodyUtil(body: RequestBody, listener: ProgressListener) : RequestBody() {
    private var requestBody: RequestBody = body
    private var mListener: ProgressListener = listener
    private var bufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        return requestBody.contentLength()
    }

    override fun writeTo(sink: BufferedSink) {
        // The wrapped sink is built afresh on each writeTo, so each write goes to the sink it was given.
        bufferedSink = sink(sink).buffer()
        bufferedSink?.let { buffer ->
            requestBody.writeTo(buffer)
            // Flushing pushes the last buffered bytes through ProgressSink, so the final progress
            // call is made before writeTo returns.
            buffer.flush()
        }
    }

    private fun sink(sink: BufferedSink): Sink {
        return ProgressSink(sink)
    }

    inner class ProgressSink(sink: BufferedSink): ForwardingSink(sink) {
        private var bytesWritten = 0L
        private var contentLength = 0L
        private var currentTime = System.currentTimeMillis()
        private var currentByteCount = 0L
        private var speed = 0L

        /**
         * done is true only when bytesWritten equals the stored length, so a body reporting -1 for
         * an unknown length never signals done.
         */
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            // This reads the outer body's length on the first write; a length of zero is read
            // again on every write.
            if (contentLength == 0L) {
                contentLength = contentLength()
            }
            currentByteCount += byteCount
            // speed is recalculated at most once per second, in bytes per second
            if (System.currentTimeMillis() - currentTime >= 1000L) {
                // For example, 2500 bytes over 1250 ms gives 2500*1000/1250 = 2000 bytes per
                // second; speed stays 0 until a full second has passed.
                speed = (currentByteCount * 1000) / (System.currentTimeMillis() - currentTime)
                currentTime = System.currentTimeMillis()
                currentByteCount = 0L
            }
            bytesWritten += byteCount
            mListener.onProgress(bytesWritten, contentLength, speed, bytesWritten == contentLength)
        }
    }

    fun interface ProgressListener {
        fun onProgress(currentBytes: Long, contentLength: Long, speed: Long,done: Boolean)
    }
}
