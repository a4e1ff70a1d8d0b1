/*
 * Shows the latest ping time to PhoneViewActivity.SERVER_IP as text tinted by delay, and repeats
 * the ping in a loop. start registers a listener on the PingUtil singleton and pings in a
 * coroutine. The listener posts each result to MyHandler as message 0, which updates the text and
 * the external callback, and queues message 1 four seconds later to ping again. stop cancels the
 * coroutine, destroys PingUtil and clears the handler, which ends the loop.
 */
package com.renterix.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.renterix.app.MyApplication
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.activitys.PhoneViewActivity
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.PingUtil

import java.lang.ref.WeakReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PingView : AppCompatTextView {
    private val TAG = "PingView"
    private var obtainPingListener: ((pingValue: Int, ip: String?) -> Unit)? = null
    private var pingJob: Job?=null
    /**
     * Stays null when the context does not resolve to a BaseActivity. Then results are never shown
     * and no next ping is queued, so only one ping runs.
     */
    var mHandler: MyHandler?=null
    constructor(context: Context):super(context){
        LogUtil.e(TAG,"on view create 1 param")
        initHandler(context)
    }
    constructor(context: Context,attr: AttributeSet): super(context,attr){
        LogUtil.e(TAG,"on view create 2 param")
        initHandler(context)
    }
    constructor(context: Context,attr: AttributeSet,e:Int): super(context,attr,e){
        LogUtil.e(TAG,"on view create 3 param")
        initHandler(context)
    }

    private fun initHandler(context: Context){
        text = "ping"
        textSize = 10f
        setTextColor(Color.parseColor("#8693B6"))
        gravity = android.view.Gravity.CENTER
        try {
            val activity = ContextUtil.context2Activity(context) as BaseActivity
            mHandler = MyHandler(activity)
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    private val pingListener = object : PingUtil.OnPingSuccessListener {
        override fun onPing(entity: PingUtil.PingNetEntity?) {
            try {
                if (null != entity && entity.isResult()) {
                    LogUtil.e("testPing", "setOnPingListener---->>time=" + entity.getPingTime())
                    (context.applicationContext as MyApplication).setPingValue(entity.getPingTime()) //设置ping的值
                    mHandler?.let {
                        val m: Message = it.obtainMessage()
                        m.what = 0
                        m.obj = entity.getPingTime()
                        val b = Bundle()
                        b.putString("ip", entity.getIp())
                        m.data = b
                        it.sendMessage(m)
                    }
                }
                // Runs for failed or null results too, so one bad ping does not end the loop.
                mHandler?.sendEmptyMessageDelayed(1, 4000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setObtainPingListener(listener: (pingValue: Int, ip: String?) -> Unit){
        obtainPingListener = listener
    }

    /**
     * The listener must be registered before the first ping so that its result is delivered.
     */
    fun start(){
        PingUtil.getInstance().setOnPingListener(pingListener)
        getPing()
    }

    /**
     * mHandler is only built in the constructors, so after stop a later start pings once without
     * showing or repeating the result.
     */
    fun stop(){
        pingJob?.cancel()
        PingUtil.getInstance().Destroy()
        mHandler?.let {
            it.removeCallbacksAndMessages(null)
        }
        mHandler = null
    }

    /**
     * Messages are dropped once the activity is gone, because the activity is held weakly. The
     * handler is bound to the looper of the thread that constructs the view.
     */
    inner class MyHandler(activity: BaseActivity): Handler() {
        private val mActivity: WeakReference<BaseActivity>

        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            if (mActivity.get() != null) {
                try {
                    when (msg.what) {
                        0 -> {
                            val value = msg.obj.toString()
                            val time = transInteger(value)
                            val b =
                                msg.getData()
                            obtainPingListener?.let {
                                it(time, b.getString("ip"))
                            }
                            text = String.format("%d\nms", time)
                            // A time of 0 or less, such as an unparsable value, keeps the previous
                            // color. Otherwise 1–100, 101–199 and 200 or more each get their own
                            // color.
                            if (time > 0) {
                                if (time >= 200) {
                                    setTextColor(Color.parseColor("#D33A3A"))
                                } else if (time in 101..199) {
                                    setTextColor(Color.parseColor("#DAA520"))
                                } else {
                                    setTextColor(Color.parseColor("#13CF73"))
                                }
                            }
                        }
                        1 -> getPing()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        init {
            mActivity =
                WeakReference(activity)
        }
    }

    /**
     * Cancels the previous job before launching a new one. GlobalScope ties the job to no
     * lifecycle, so only this method or stop cancels it.
     */
    private fun getPing(){
        pingJob?.cancel()
        pingJob = GlobalScope.launch {
            LogUtil.e("PingNet", "getPing" )
            val info = PingUtil.PingNetEntity(
                PhoneViewActivity.SERVER_IP,
                1,
                5,
                StringBuffer()
            )
            PingUtil.getInstance().ping(info)
        }
    }

    companion object {
        /**
         * Parses through Double and truncates, so "23.7" gives 23; text that is not a number gives
         * 0.
         */
        fun transInteger(value: String): Int {
            var time = 0
            try {
                time = value.toDouble().toInt()
            } catch (e: NumberFormatException) {
            }
            return time
        }
    }
}
