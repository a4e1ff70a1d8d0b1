/*
 * A FrameLayout the user can drag within its parent, which can save its position to
 * SharedPreferences and restore it when next attached. onInterceptTouchEvent lets taps reach the
 * children until the finger moves past the touch slop, then takes the gesture; onTouchEvent then
 * moves the view by the finger's raw offset from where it went down. Both touch paths record the
 * starting point through startDrag, and moveTo clamps every position to the parent's bounds.
 */
package com.renterix.app.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import com.renterix.app.util.SharedPreferencesUtil
import kotlin.math.abs

/**
 * 可拖动的悬浮容器：手指拖动时跟随移动（限制在父布局内），位置可记录下来，下次显示时恢复
 */
class DraggableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Screen coordinates, so the finger's offset does not change as the view itself moves.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * The view's position at touch down; the new position is this plus the finger's offset.
     */
    private var downX = 0f
    private var downY = 0f
    private var isDragging = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // -1 means nothing has been saved.
        val savedX = SharedPreferencesUtil.getData(context, KEY_X, -1f) as Float
        val savedY = SharedPreferencesUtil.getData(context, KEY_Y, -1f) as Float
        if (savedX >= 0 && savedY >= 0) {
            // Posted so the parent and this view have been laid out; before layout both widths are
            // 0 and the clamp would pin the view at 0, 0.
            post { moveTo(savedX, savedY) }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            // With a slop of 24 px, a 30 px horizontal move starts the drag.
            MotionEvent.ACTION_MOVE -> if (!isDragging && (abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop)) {
                isDragging = true
            }
        }
        // Once true, the rest of the gesture comes to onTouchEvent and the child under the finger
        // gets ACTION_CANCEL.
        return isDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Reached when no child took the down event; the drag starts from here instead.
            MotionEvent.ACTION_DOWN -> startDrag(event)
            MotionEvent.ACTION_MOVE -> {
                // No slop check here because this view already owns the gesture.
                isDragging = true
                // Finger down at raw x 300 with the view at x 100, moved to 350: the view goes to
                // 150 before clamping.
                moveTo(downX + event.rawX - downRawX, downY + event.rawY - downRawY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isDragging = false
        }
        // Consuming every event, down included, keeps the whole gesture coming here.
        return true
    }

    private fun startDrag(ev: MotionEvent) {
        downRawX = ev.rawX
        downRawY = ev.rawY
        downX = x
        downY = y
        isDragging = false
    }

    private fun moveTo(newX: Float, newY: Float) {
        val parentView = parent as? View ?: return
        // maxOf keeps the upper bound from going negative when the view is larger than the parent,
        // which would make coerceIn throw; parent 1080 and view 200 allow x 0 to 880.
        x = newX.coerceIn(0f, maxOf(0f, (parentView.width - width).toFloat()))
        y = newY.coerceIn(0f, maxOf(0f, (parentView.height - height).toFloat()))
    }

    /**
     * 记录当前位置，下次显示时恢复
     */
    fun recordCurrentPosition() {
        // The keys are shared by every instance, so the last saved position is restored for all of
        // them.
        SharedPreferencesUtil.saveData(context, KEY_X, x)
        SharedPreferencesUtil.saveData(context, KEY_Y, y)
    }

    /**
     * 画面出来后让 view 缩放闪动两次，提示这里可以拖动
     */
    fun startAnimator(view: ImageView) {
        // Scales 1 to 1.2 and back over 600 ms, played twice because repeatCount 1 adds one
        // repeat.
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
        ).apply {
            duration = 600
            repeatCount = 1
            start()
        }
    }

    companion object {
        private const val KEY_X = "draggable_x"
        private const val KEY_Y = "draggable_y"
    }
}
