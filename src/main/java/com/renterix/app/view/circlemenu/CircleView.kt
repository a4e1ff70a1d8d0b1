/*
 * Draws a close icon bitmap centred on a point supplied by a CircleMenu, scaled in and out by one
 * reusable ValueAnimator, and turns touches on itself into requests to close that menu. A caller
 * passes the menu and centre through setAttribute, then calls startAnim to grow the icon from
 * scale 0 to 1. endAnim shrinks it back, and once the animator ends or is cancelled the menu is
 * asked to remove its open CircleView. animFlag is the shared state that tells the animator
 * listener whether the run that just finished was a closing one.
 */
package com.renterix.app.view.circlemenu

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import com.renterix.app.R
import com.renterix.app.util.LogUtil
import com.renterix.app.util.Px2Dpi

class CircleView : View {

    constructor(context: Context) : super(context) {
        LogUtil.e("CircleView", "on view create 1 param")
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LogUtil.e("CircleView", "on view create 2 param")
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LogUtil.e("CircleView", "on view create 3 param")
        init()
    }

    /**
     * Length in milliseconds used for both the opening and the closing run.
     */
    val DURATION = 600L

    /**
     * True after startAnim and false after endAnim; the listener removes the view only when it is
     * false, so the end of an opening run does nothing.
     */
    private var animFlag = true

    /**
     * Set from the radius_medium dimension in init and replaced by the three-argument
     * setAttribute. It bounds both the centre dead zone and the outer touch ring.
     */
    private var radius: Float = 0f
    /**
     * Current icon scale taken from the animator; the overshoot interpolators can push it briefly
     * past 1.
     */
    private var animValue: Float = 0f

    private lateinit var circleAnimator: ValueAnimator
    private var circleMenu: CircleMenu? = null
    private var point: Point? = null

    private lateinit var primaryPaint: Paint
    private lateinit var mtx: Matrix

    /**
     * Decoded when the instance is created; once destroyMenuBitmap sets it to null, onDraw draws
     * nothing.
     */
    private var bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.phone_close_icon)

    /**
     * Fraction of radius treated as the centre circle; with a radius of 100px, touches within 30px
     * of the centre count as hitting it.
     */
    private val closeCircleRadius = 0.3f

    // In portrait these are measured along the view's height, in landscape along its width
    private var physicsPhoneAreaHeight = 0 // physical area height
    private var cloudPhoneAreaHeight = 0 // content view height
    /**
     * For example, a view height of 1920 minus a content height of 1800 gives 120; it is not read
     * elsewhere in this class.
     */
    private var differenceAreaHeight = 0 // physical area height - content view height

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Runs from every constructor; builds the paint, the matrix and the single animator whose
     * value drives onDraw.
     */
    fun init() {
        mtx = Matrix()
        this.radius = this.resources.getDimensionPixelSize(R.dimen.radius_medium).toFloat()

        primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        primaryPaint.color = Color.WHITE
        primaryPaint.style = Paint.Style.FILL

        circleAnimator = ValueAnimator.ofFloat(0f, 1f)
        circleAnimator.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                // Stores the new scale and redraws so that onDraw applies it.
                animValue = animator.getAnimatedValue() as Float
                invalidate()
            }
        })
        // After the closing animation ends or is cancelled, remove the open CircleView from its container
        circleAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (!animFlag) {
                    if (circleMenu != null) {
                        circleMenu!!.removeViewFromCurrentContainer(circleMenu!!.openCircleView)
                    }
                }
            }
            override fun onAnimationCancel(animation: Animator) {
                if (!animFlag) {
                    if (circleMenu != null) {
                        circleMenu!!.removeViewFromCurrentContainer(circleMenu!!.openCircleView)
                    }
                }
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sizes come straight from the measure specs whatever their mode; the content size is 0
        // while no menu or content view has been set.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.physicsPhoneAreaHeight = this.viewHeight
            this.cloudPhoneAreaHeight = this.circleMenu?.contentView?.measuredHeight ?: 0
        } else {
            this.physicsPhoneAreaHeight = this.viewWidth
            this.cloudPhoneAreaHeight = this.circleMenu?.contentView?.measuredWidth ?: 0
        }
        this.differenceAreaHeight = this.physicsPhoneAreaHeight - this.cloudPhoneAreaHeight
        LogUtil.e("onMeasure", "physicsPhoneAreaHeight=" + this.physicsPhoneAreaHeight + "--->cloudPhoneAreaHeight=" + this.cloudPhoneAreaHeight)
    }

    fun destroyMenuBitmap() {
        // Recycles only once; a later call finds bitmap null and returns.
        if (bitmap != null) {
            if (!bitmap!!.isRecycled) {
                bitmap!!.recycle()
                bitmap = null
            }
        }
    }

    /**
     * @param radius CircleView radius
     */
    fun setAttribute(circleMenu: CircleMenu, point: Point, radius: Float) {
        // Keeps the given radius instead of the dimension default; both overloads trigger a
        // redraw.
        this.circleMenu = circleMenu
        this.point = point
        this.radius = radius
        invalidate()
    }

    /**
     * @param point Center point of the circle
     */
    fun setAttribute(circleMenu: CircleMenu, point: Point) {
        // This overload leaves the current radius unchanged.
        this.circleMenu = circleMenu
        this.point = point
        invalidate()
    }

    fun startAnim() {
        LogUtil.e("GXL_Log", "startAnim")

        this.animFlag = true
        this.circleAnimator.setInterpolator(OvershootInterpolator())
        // The range is reset because endAnim may have reversed it.
        this.circleAnimator.setFloatValues(0f, 1f)
        this.circleAnimator.setDuration(DURATION)
        this.circleAnimator.start()
    }

    fun endAnim() {
        LogUtil.e("GXL_Log", "endAnim")
        this.animFlag = false
        this.circleAnimator.setInterpolator(AnticipateOvershootInterpolator())
        // The reversed range shrinks the icon to 0; the anticipate-overshoot interpolator first
        // swells slightly past the start.
        this.circleAnimator.setFloatValues(1f, 0f)
        this.circleAnimator.setDuration(DURATION)
        this.circleAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setAttribute has supplied a centre.
        if (this.point != null) {
            LogUtil.e("setAttribute", "getCircleRadius()=" + getCircleRadius())
            if (this.bitmap != null) {
                this.mtx.reset()
                // Scales about the bitmap's own centre, then shifts it so that centre lands on
                // point. For example, a 48px icon at point (200,300) is scaled about (24,24) and
                // moved by (176,276).
                this.mtx.postScale(
                        animValue,
                        animValue,
                        bitmap!!.width / 2f,
                        bitmap!!.height / 2f)
                this.mtx.postTranslate(
                        point!!.x.toFloat() - bitmap!!.width / 2,
                        point!!.y.toFloat() - bitmap!!.height / 2
                )
                canvas.drawBitmap(
                        bitmap!!,
                        this.mtx,
                        primaryPaint
                )
            }
        }
    }


    /**
     * @return circle radius(The distance between the farthest view of the menu and the center point)
     */
    private fun getCircleRadius(): Float {
        // radius plus the value Px2Dpi.convertDpToPixel returns for 4.5. This marks the outer edge
        // of the menu ring used by the touch test.
        return radius + Px2Dpi.convertDpToPixel(context, 5 * 0.9f)
    }

    /**
     * Consumes every event, so views beneath never receive touches. Down, move and up events are
     * each tested, so close can be called several times in one gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event != null) {
            this.isCloseMenuArea(event)
        }
        return true
    }

    private fun isCloseMenuArea(ev: MotionEvent) {
        val x = ev.getX()
        val y = ev.getY()
        if (point != null) {
            val xPoint = Math.abs(point!!.x - x)
            val yPoint = Math.abs(point!!.y - y)
            // The Euclidean distance from the centre is truncated to an int before it is compared.
            val data = Math.sqrt(Math.pow(xPoint.toDouble(), 2.0) + Math.pow(yPoint.toDouble(), 2.0)).toInt()
            // With a radius of 100 and an outer edge of 109: distance 20 hits the centre and
            // closes the menu, 50 is on the ring and does nothing, 120 is outside and closes the
            // menu.
            if (data.toFloat() > radius * this.closeCircleRadius) {
                if (data.toFloat() < this.getCircleRadius()) {
                    // Click inside the menu
                } else {
                    // Click outside the menu
                    if (circleMenu != null) circleMenu!!.close(true)
                }
            } else {
                // Clicked on the center circle
                if (circleMenu != null) circleMenu!!.close(true)
            }
        } else {
            // Without a centre, any touch closes the menu.
            if (circleMenu != null) circleMenu!!.close(true)
        }
    }
}
