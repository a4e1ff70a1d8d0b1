/*
 * Runs a loop that takes encoded frames from the pool queue, decodes each into a Bitmap and draws
 * it stretched over the whole surface.
 */
package com.renterix.app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.SurfaceHolder
import java.io.ByteArrayInputStream

class DrawImgThread(private val pool: FramePool, private val holder: SurfaceHolder) : Thread() {
    override fun run() {
        super.run()
        while (true) {
            try {
                // take() blocks until a frame arrives; an interrupt while waiting is the only way
                // out of the loop.
                val frame = pool.pool.take()
                val bitmap: Bitmap? = BitmapFactory.decodeStream(ByteArrayInputStream(frame.data))
                var canvas = holder.lockCanvas()
                // If the surface is not ready, this frame is dropped.
                if (null == canvas) continue
                // Data that fails to decode gives null, and the canvas is posted without drawing.
                if (null != bitmap) {
                    canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
                }
                holder.unlockCanvasAndPost(canvas)
            } catch (e: InterruptedException) {
                e.printStackTrace();
                return
            }
        }
    }
}
