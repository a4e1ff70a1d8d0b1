/*
 * Turns raw Android touch events into a two-finger stream for the EventListener. When fingers go
 * down, their pointer ids are pinned to a first and a second slot, so moves and lifts keep going
 * to the same slot even as pointer indexes shift. A third finger is ignored while both slots are
 * taken. Without a listener the view behaves as a plain SurfaceView.
 */
package com.renterix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView

/**
 * 显示云手机画面的 SurfaceView，把前两根手指的按下、移动、抬起（视图内像素坐标）交给 EventListener
 */
class TouchSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    interface EventListener {
        fun firstDown(x: Float, y: Float)
        fun secondDown(x: Float, y: Float)
        fun firstMove(x: Float, y: Float)
        fun secondMove(x: Float, y: Float)
        fun firstUp()
        fun secondUp()
        fun touchEnd()
    }

    private var listener: EventListener? = null
    /**
     * These hold pointer ids, not indexes, for the current gesture. INVALID_ID marks an empty slot
     * that the next new finger can fill.
     */
    private var firstId = INVALID_ID
    private var secondId = INVALID_ID

    fun setListener(listener: EventListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val l = listener ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A fresh gesture starts in the first slot and clears any second slot left over
                // from an earlier one.
                firstId = event.getPointerId(0)
                secondId = INVALID_ID
                l.firstDown(event.getX(0), event.getY(0))
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                // The first slot is refilled before the second. If finger A lifted while B stayed
                // down, a new finger C becomes first, and B keeps reporting as second.
                if (firstId == INVALID_ID) {
                    firstId = event.getPointerId(index)
                    l.firstDown(event.getX(index), event.getY(index))
                } else if (secondId == INVALID_ID) {
                    secondId = event.getPointerId(index)
                    l.secondDown(event.getX(index), event.getY(index))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val first = event.findPointerIndex(firstId)
                if (firstId != INVALID_ID && first >= 0) l.firstMove(event.getX(first), event.getY(first))
                val second = event.findPointerIndex(secondId)
                if (secondId != INVALID_ID && second >= 0) l.secondMove(event.getX(second), event.getY(second))
            }
            MotionEvent.ACTION_POINTER_UP -> pointerUp(l, event.getPointerId(event.actionIndex))
            MotionEvent.ACTION_UP -> {
                // The last finger's lift is reported as the up of its own slot, then touchEnd
                // closes the gesture.
                pointerUp(l, event.getPointerId(event.actionIndex))
                l.touchEnd()
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture lifts each slot still held, so the listener sees matching
                // ups before touchEnd.
                if (firstId != INVALID_ID) pointerUp(l, firstId)
                if (secondId != INVALID_ID) pointerUp(l, secondId)
                l.touchEnd()
            }
        }
        // super keeps the long-click handling of the view
        super.onTouchEvent(event)
        // Returning true even when nothing was reported keeps this view receiving the rest of the
        // gesture after ACTION_DOWN.
        return true
    }

    private fun pointerUp(l: EventListener, id: Int) {
        // An id in neither slot, such as an ignored third finger, produces no callback.
        if (id == firstId) {
            firstId = INVALID_ID
            l.firstUp()
        } else if (id == secondId) {
            secondId = INVALID_ID
            l.secondUp()
        }
    }

    companion object {
        private const val INVALID_ID = -1
    }
}
