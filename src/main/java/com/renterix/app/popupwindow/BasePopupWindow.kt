/*
 * Base for popups that show a layout built by the subclass and dim the screen behind it with a
 * separate translucent mask view. The constructor asks generateCustomView for the content, then
 * sets wrap-content size, focus and outside-touch dismissal. The show helpers go through
 * showAtLocation or showAsDropDown, which first add the mask to the window of the given view.
 * dismiss removes the mask before closing the popup.
 */
package com.renterix.app.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

abstract class BasePopupWindow(private val context: Context) : PopupWindow(context) {
    private var maskView: View? = null
    private var wm: WindowManager? = null
    /**
     * Also used for the mask window, so the overlay animates like the popup; setAnimationStyle
     * keeps the two in step.
     */
    private var animStyle = android.R.style.Animation_Toast

    init {
        // Runs during base-class construction, before a subclass's own property initializers, so
        // generateCustomView runs while subclass fields are not yet initialized.
        contentView = generateCustomView(context)
        wm = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(context.resources.getDrawable(android.R.color.transparent))
        animationStyle = animStyle
    }

    abstract fun generateCustomView(context: Context): View

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        addMaskView(parent.windowToken)
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        addMaskView(anchor.windowToken)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun setAnimationStyle(animationStyle: Int) {
        this.animStyle = animationStyle
        super.setAnimationStyle(animationStyle)
    }

    fun showBottom() {
        // Requires the context to be an Activity; the cast fails for any other context.
        val decorView = (context as Activity).window.decorView
        showAtLocation(decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    fun showTop() {
        val decorView = (context as Activity).window.decorView
        showAtLocation(decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    fun showViewTop(view: View,yOffset: Int) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // Example: with the anchor at (100, 800), content measuring 200 by 300 and yOffset 20, the
        // popup goes to x 200, y 480, so its bottom edge sits 20 px above the anchor's top.
        val xPos = location[0] + contentView.measuredWidth/2
        val yPos = location[1] - contentView.measuredHeight - yOffset
        showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos)
    }

    fun showViewBottom(view: View, yOffset:Int) {
        showAsDropDown(view,0,yOffset)
    }

    /**
     * The mask is a full-screen sub-window on the anchor's window token, tinted dark and
     * translucent. Back or home keys it receives are consumed and remove it.
     */
    private fun addMaskView(token: IBinder) {
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
        params.token = token
        params.windowAnimations = animStyle
        params.gravity = Gravity.CENTER
        maskView = View(context)
        maskView?.setBackgroundColor(Color.parseColor("#40000000"))
        maskView?.setFitsSystemWindows(false)
        maskView?.setOnKeyListener { v, keyCode, event ->
            var result = false
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                result = true
                removeMaskView()
            }
            result
        }
        wm?.addView(maskView, params)
    }

    private fun removeMaskView() {
        // The null check lets dismiss and the key handler both call this without removing the mask
        // twice.
        if (maskView != null) {
            wm?.removeViewImmediate(maskView)
            maskView = null
        }
    }

    override fun dismiss() {
        removeMaskView()
        super.dismiss()
    }
}
