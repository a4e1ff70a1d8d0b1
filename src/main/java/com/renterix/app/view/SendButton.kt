/*
 * A text button that asks its listener to send a verification code, then counts down 60 seconds,
 * showing the seconds left and ignoring clicks while isWait is true. A click shows a toast instead
 * when the listener's phone number is blank. Detaching from the window cancels the countdown and
 * restores the label, so the button can send again later.
 */
package com.renterix.app.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.renterix.app.R
import com.renterix.app.util.ToastUtil

/**
 * 发送验证码按钮：点击后请求发送验证码，并倒计时 60 秒，倒计时期间 isWait 为 true 且不响应点击
 */
class SendButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * onGetVerifyPhone is asked on every click; onSendVerificationCode is called only after it
     * gives a non-blank number.
     */
    interface SendClickListener {
        fun onSendVerificationCode()
        fun onGetVerifyPhone(): String
    }

    var isWait = false
        private set
    private var sendClickListener: SendClickListener? = null
    private var countDownTimer: CountDownTimer? = null

    init {
        if (text.isNullOrEmpty()) text = SEND_TEXT
        setOnClickListener { onSendClick() }
    }

    fun setOnSendClickListener(listener: SendClickListener) {
        sendClickListener = listener
    }

    private fun onSendClick() {
        // Clicks during the countdown, or before a listener is set, do nothing.
        if (isWait) return
        val listener = sendClickListener ?: return
        // 按钮在手机号为空时也可点击，这里提示输入手机号
        if (listener.onGetVerifyPhone().trim().isEmpty()) {
            ToastUtil.show(context, "请输入手机号")
            return
        }
        listener.onSendVerificationCode()
        startCountDown()
    }

    private fun startCountDown() {
        isWait = true
        setTextColor(ContextCompat.getColor(context, R.color.wd_assist_char))
        // The timer is kept so onDetachedFromWindow can cancel it.
        countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so 59,400 ms left shows "60s" and 400 ms left shows "1s".
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                isWait = false
                text = SEND_TEXT
                // Only onFinish restores the normal title colour.
                setTextColor(ContextCompat.getColor(context, R.color.wd_one_level_title))
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        // A cancelled timer never calls onFinish, so the wait flag and label are reset here
        // instead.
        countDownTimer?.cancel()
        isWait = false
        text = SEND_TEXT
        super.onDetachedFromWindow()
    }

    companion object {
        private const val COUNT_DOWN_MILLIS = 60_000L
        private const val SEND_TEXT = "获取验证码"
    }
}
