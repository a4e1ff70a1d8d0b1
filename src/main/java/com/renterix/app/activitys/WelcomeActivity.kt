/*
 * Shows a welcome screen that moves on to MainActivity after a short countdown, or at once when
 * either button is tapped. A Timer thread ticks every second and posts message 0 to MyHandler,
 * which runs on the thread that created it. Each tick decrements countTime and updates the skip
 * label until the count reaches zero; then the handler cancels the timer and navigates. onDestroy
 * drops queued messages and stops the timer, so no tick is handled after the screen is gone.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import com.renterix.app.R
import com.renterix.app.util.SharedPreferencesUtil

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class WelcomeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_welecome
    }

    /**
     * Starts at 2: the first tick fires at once and makes it 1, and the next one, a second later,
     * makes it 0 and navigates, so the wait is about one second.
     */
    var countTime = 2

    private var myHandler: MyHandler? = null

    var timer: Timer? = null

    override fun initView() {
        myHandler = MyHandler(this)
        countDown()
    }

    fun goActivity() {
        // Either value of display_flag leads to MainActivity, and the welcome screen then
        // finishes.
        val displayFlag = SharedPreferencesUtil.getData(this@WelcomeActivity, "display_flag", 0) as Int
        if (displayFlag == 100) {
            MainActivity.starter(this@WelcomeActivity)
        } else {
            MainActivity.starter(this@WelcomeActivity)
        }
        finish()
    }

    private fun countDown() {
        timer = Timer()
        // Delay 0 and period 1000 ms. run executes on the timer thread, so it only hands the work
        // to the handler.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                val message = myHandler!!.obtainMessage(0)
                myHandler!!.sendMessage(message)
            }
        }, 0, 1000)
    }

    override fun initEvent() {
        super.initEvent()
        val enterAppBtn = findViewById<TextView>(R.id.experienceBtn)
        enterAppBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                goActivity()
            }
        })
        val skipBtn = findViewById<TextView>(R.id.skipBtn)
        skipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                goActivity()
            }
        })
    }

    override fun onDestroy() {
        // Removing all messages stops any tick that is already queued from running after destroy.
        myHandler!!.removeCallbacksAndMessages(null)
        timer!!.cancel()
        super.onDestroy()
    }

    inner class MyHandler(activity: WelcomeActivity) : Handler() {

        private val mActivity: WeakReference<WelcomeActivity>

        init {
            mActivity = WeakReference<WelcomeActivity>(activity)
        }

        override fun handleMessage(msg: Message) {
            if(mActivity.get() == null) {
                return
            }
            val activity = mActivity.get()
            if(msg.what == 0 && activity != null) {
                // A button tap may already have finished the activity, so late ticks do nothing.
                if (activity.isFinishing) {
                    return
                }
                countTime--
                if (countTime == 0) {
                    activity.timer?.cancel()
                    goActivity()
                } else {
                    val skipBtn = findViewById<TextView>(R.id.skipBtn)
                    skipBtn.text = String.format(getString(R.string.skip_hint_text), countTime.toString())
                }
            }
        }
    }

    companion object {

        private val TAG = "WelcomeActivity"

        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, WelcomeActivity::class.java))
        }
    }
}
