/*
 * Shows a recording indicator with a blinking red dot and a seconds countdown, hidden until
 * startRecordScreen is called. startRecordScreen stores the starting count and calls countDown,
 * whose Timer fires every second and posts to mHandler. Each post decrements countTime and lets
 * setViewTime redraw the label. The countdown does not stop at zero: once countTime is negative
 * the label shows saving_text and keeps ticking until stopRecordScreen cancels the timer, clears
 * pending posts and hides the view.
 */
package com.renterix.app.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.renterix.app.R
import com.renterix.app.util.LogUtil
import kotlinx.android.synthetic.main.view_screen_record.view.*
import java.util.Timer
import java.util.TimerTask

class ScreenRecordView : LinearLayout {
    val TAG = "ScreenRecordView"
    /**
     * Built with no Looper argument, so it posts to the thread that constructed the view, and the
     * label updates run there.
     */
    internal val mHandler = Handler()
    private var mContext: Context? = null
    var timer: Timer? = null
    var countTime = 0

    constructor(context: Context) : super(context) {
        LogUtil.e("ScreenRecordView", "on view create 1 param")
        mContext = context
        inflate()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LogUtil.e("ScreenRecordView", "on view create 3 param")
        mContext = context
        inflate()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LogUtil.e("ScreenRecordView", "on view create 4 param")
        mContext = context
        inflate()
    }

    private fun inflate() {
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.view_screen_record, this, true)
        // Starts hidden; only startRecordScreen makes it visible.
        visibility = View.GONE
    }

    fun startRecordScreen(countTime: Int) {
        redDot.clearAnimation()
        visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.red_dot_alpha)
        redDot.startAnimation(animation)
        this.countTime = countTime
        countDown()
    }

    private fun countDown() {
        setViewTime()
        // Cancelling the old Timer and dropping its queued posts first keeps a repeated start from
        // running two countdowns on the same countTime.
        timer?.cancel()
        mHandler.removeCallbacksAndMessages(null)
        timer = Timer()
        // Ticks once a second; the update itself runs on the handler's thread
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                mHandler.post {
                    countTime--
                    setViewTime()
                }
            }
        }
        if (timer != null) {
            // A delay of 0 makes the first tick run at once: starting from 30, the label shows 30
            // and then 29 almost immediately.
            timer!!.schedule(task, 0, 1000)
        }
    }

    internal fun setViewTime() {
        try {
            // Pads to two digits: 12 shows as "12", 7 as "07", and from -1 on the label shows
            // saving_text.
            if (countTime >= 10) {
                recordCountDown.text = String.format(context.getString(R.string.count_down_text), countTime.toString())
            } else if (countTime >= 0) {
                recordCountDown.text = String.format(context.getString(R.string.count_down_text), "0$countTime")
            } else {
                recordCountDown.text = context.getString(R.string.saving_text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopRecordScreen() {
        redDot.clearAnimation()
        visibility = View.GONE
        countTime = 0
        mHandler.removeCallbacksAndMessages(null)
        timer?.cancel()
        timer = null
    }
}
