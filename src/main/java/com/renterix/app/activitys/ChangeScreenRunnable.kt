/*
 * Calls changeScreen with a stored rotation when run; H264VideoDecoderListener posts it to the UI
 * thread when the stream orientation changes.
 */
package com.renterix.app.activitys

class ChangeScreenRunnable constructor(private val listener: H264VideoDecoderListener, private val rotation: Int): Runnable {
    override fun run() {
        listener.activity.changeScreen(rotation)
    }
}
