/*
 * Turns a RelativeLayout into a bottom drawer. A ViewDragHelper lets the child with id
 * operateDeviceBox be dragged only vertically, and on release it snaps to either a fully shown or
 * a mostly hidden top. Touches go through onInterceptTouchEvent and onTouchEvent into the helper.
 * The helper's callbacks clamp the movement, report each new top and start a settle animation,
 * which computeScroll advances frame by frame. The last child, if it is an ArrowMenuLayout, is
 * kept as moveLayout: while positions change it gets an open fraction through changeY, open, close
 * and toggle slide it, and onLayout puts it back at the last reported position.
 */
package com.renterix.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.customview.widget.ViewDragHelper

import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi

import kotlin.math.abs

class DeviceDrawerLayout : RelativeLayout {
    /**
     * Created in init, which every constructor calls. Touch handling, settling and open/close all
     * depend on it.
     */
    private lateinit var mDragHelper: ViewDragHelper
    /**
     * Set in onFinishInflate to the last child if that child is an ArrowMenuLayout. If it stays
     * null, open, close, toggle, changeY and the onLayout repositioning do nothing.
     */
    private var moveLayout: ArrowMenuLayout? = null
    /**
     * Height in pixels (from 105dp) that stays visible when the drawer is closed. The closed top
     * is measuredHeight minus this value.
     */
    private var menuClosePosition = 0
    private val TAG: String = "DeviceDrawerLayout"
    private var isDrag = false


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        menuClosePosition = Px2Dpi.convertDpToPixel(context, 105f).toInt()
        LogUtil.e(TAG, "mDragHelper")
        mDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                isDrag = true
                LogUtil.e(TAG, "tryCaptureView=$pointerId")
                // Only the child with id operateDeviceBox can be captured. Touches on any other
                // child are never dragged.
                return child.id == R.id.operateDeviceBox
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                isDrag = true
                LogUtil.e(TAG, "onViewCaptured=$isDrag")
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                LogUtil.e(
                    TAG,
                    "onViewPositionChanged---->left=$left---" +
                            ">top=$top--->dx=$dx--->dy=$dy"
                )
                // Stored so onLayout can restore this spot. It is also updated while a settle or
                // smooth slide runs, because the helper reports those positions through this same
                // callback.
                moveStopLeft = left
                moveStopTop = top

                // range works out to the child height minus menuClosePosition, which is the
                // distance between the closed top and the fully open top. Example: a 1000px
                // parent, 500px child and 300px menuClosePosition give range 200, closed top 700
                // and open top 500.
                val range =
                    measuredHeight - menuClosePosition - (measuredHeight - changedView.measuredHeight)
                // 原本top最大的坐标,就是放不下那部分的距离
                val max = measuredHeight - menuClosePosition
                // 当前坐标与最大值的高度差值(取绝对值)
                val dValue = abs(max - top)
                // dValue runs from 0 at the closed top to range at the open top, so percent goes
                // from 0 to 1. With the numbers above, top 600 gives dValue 100 and percent 0.5.
                // The range check also prevents dividing by zero when the child is no taller than
                // the closed strip.
                if (range > 0) {
                    val percent = (dValue.toFloat() / range)
                    LogUtil.e(
                        TAG,
                        "onViewPositionChanged---->range=$range--->max=$max--->top=$top--->dValue=$dValue--->percent=$percent"
                    )
                    moveLayout?.changeY(percent)
                }
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                isDrag = true
                LogUtil.e(TAG, "clampViewPositionHorizontal=$isDrag")
                // Left is pinned to 0, so the child never moves sideways.
                return 0
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                isDrag = true
                LogUtil.e(TAG, "clampViewPositionVertical=$top")
                // The allowed tops run from leftTop, where the whole child is visible, down to
                // rightTop, where half of it is. With a 1000px parent and a 500px child that is
                // 500..750, so a drag to 800 is held at 750.
                val rightTop = measuredHeight - child.measuredHeight / 2
                val leftTop = measuredHeight - child.measuredHeight
                return if (leftTop > top || rightTop < top) {
                    if (top > rightTop) {
                        rightTop
                    } else {
                        leftTop
                    }
                } else {
                    top
                }
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                isDrag = true
                LogUtil.e(TAG, "getViewHorizontalDragRange=$isDrag")
                return measuredWidth - child.measuredWidth
            }

            // ViewDragHelper uses these drag ranges to decide whether a move past touch slop over
            // a clickable child starts a drag. If both ranges are 0, that check is skipped.
            override fun getViewVerticalDragRange(child: View): Int {
                isDrag = true
                LogUtil.e(TAG, "getViewVerticalDragRange=$isDrag")
                return measuredHeight - child.measuredHeight
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)

                //拿到视图的当前坐标
                val viewWidth = releasedChild.width
                val viewHeight = releasedChild.height
                val curLeft = releasedChild.left
                val curTop = releasedChild.top
                LogUtil.e(
                    "onViewReleased",
                    "width=${viewWidth}---viewHeight=${viewHeight}---curLeft=${curLeft}---curTop=${curTop}"
                )


                //重新规划终点坐标 只允许上下滑动
                //判断释放消息时，子View所在的位置
                val closeTop = measuredHeight - menuClosePosition
                val openTop = measuredHeight - releasedChild.measuredHeight
                // The snap depends on position only; release velocity is ignored. With open top
                // 500 and closed top 700 the center is 600: a release at 550 or at 600 (inclusive)
                // settles to 500, and one at 650 settles to 700.
                val center = openTop + (closeTop - openTop) / 2


                finalTop = if (curTop in openTop..center) openTop else closeTop
                finalLeft = 0
                LogUtil.e("onViewReleased", "switch---------->finalTop=${finalTop}---finalLeft=${finalLeft}")
                //限定x轴顶部，否则 左右会滑动
                mDragHelper.settleCapturedViewAt(finalLeft, finalTop) //更新坐标
                //触发重绘以执行滑动
                invalidate()

                isDrag = false
            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
                LogUtil.e(TAG, "onViewDragStateChanged---->state=$state")
            }
        })
    }

    /**
     * Runs after the XML children are added, so the last child, which is drawn on top, can be
     * picked here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (childCount > 0) {
            val v = getChildAt(childCount - 1)
            if (v is ArrowMenuLayout) {
                moveLayout = v
                LogUtil.e(TAG, "onFinishInflate---->moveLayout = move")
            }
        }
    }


    /**
     * The helper decides when a gesture becomes a drag of the box and takes it from the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mDragHelper.shouldInterceptTouchEvent(ev)
    }

    /**
     * Every event goes to the helper. Returning true keeps this view receiving the rest of the
     * gesture after ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mDragHelper.processTouchEvent(event)
        LogUtil.e("onTouchEvent", "onTouchEvent")
        return true
    }

    /**
     * Advances the slide started by a release, open or close. invalidate requests the next frame
     * until continueSettling reports that it is done.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (mDragHelper.continueSettling(true)) {
            LogUtil.e("computeScroll", "computeScroll")
            invalidate()
        }
    }

    /**
     * Snap target of the most recent release. Both start at -1; finalLeft is set to 0 on every
     * release.
     */
    private var finalLeft = -1
    private var finalTop = -1

    /**
     * Last top-left reported by the helper; 0 means nothing has been stored yet.
     */
    private var moveStopLeft = 0
    private var moveStopTop = 0

    /**
     * Re-places moveLayout at the last stored top-left, so a layout pass does not move it back to
     * its XML position. A stored 0 falls back to the view's current left or top; for left this
     * always happens, because the drag keeps left at 0.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        moveLayout?.let {
            var moveLeft = moveStopLeft
            if (moveLeft == 0) {
                moveLeft = it.left
            }
            var moveTop = moveStopTop
            if (moveTop == 0) {
                moveTop = it.top
            }
            it.layout(moveLeft, moveTop, moveLeft + it.measuredWidth, moveTop + it.measuredHeight)
        }
    }

    /**
     * 对外提供展开方法 向上展开抽屉
     */
    fun open() {
        moveLayout?.let {
            // Fully open means the whole view sits just above the parent's bottom edge. The slide
            // then runs through computeScroll.
            val top = measuredHeight - it.measuredHeight
            mDragHelper.smoothSlideViewTo(it, 0, top)
            invalidate()
        }
    }

    /**
     * 关闭抽屉方法
     */
    fun close() {
        moveLayout?.let {
            // Closed leaves menuClosePosition pixels of the view showing at the bottom.
            val top = measuredHeight - menuClosePosition
            mDragHelper.smoothSlideViewTo(it, 0, top)
            invalidate()
        }
    }


    fun toggle() {
        moveLayout?.let {
            val flag = measuredHeight - it.measuredHeight
            LogUtil.e(
                TAG,
                "toggle " +
                        "--->it.top=${it.top} " +
                        "--->flag=$flag " +
                        "--->it.measuredHeight=${it.measuredHeight}"
            )

            // Any top below the fully open position, including one in the middle of a slide,
            // counts as not open and leads to open(). Only a view that is exactly open gets
            // closed.
            if (it.top > flag) {
                LogUtil.e(TAG, "toggle---->open()")
                open()
            } else {
                close()
                LogUtil.e(TAG, "toggle---->close()")
            }
        }
    }
}
