/*
 * Keeps a bounded FIFO of recent frames. offer drops the head when the queue holds cacheSize or
 * more, then appends, so a queue filled only by offer never exceeds max(cacheSize, 1); clean
 * empties it.
 */
package com.renterix.app.util

import com.renterix.app.model.Frame
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque

class FramePool(private val cacheSize: Int) {

    val pool: BlockingQueue<Frame> = LinkedBlockingDeque()

    fun offer(frame: Frame) {
        // Drop the oldest frame once the cache is full
        if (pool.size >= cacheSize) {
            pool.poll()
        }
        pool.offer(frame)
        LogUtil.d(TAG, "pool.size=${pool.size}-----cacheSize=${cacheSize}")
        LogUtil.d(TAG, "${frame.data.size}")
    }

    fun clean() {
        pool.clear()
    }

    companion object {
        private const val TAG = "FramePool"
    }
}
