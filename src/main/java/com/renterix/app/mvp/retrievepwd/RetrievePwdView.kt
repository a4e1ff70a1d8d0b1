/*
 * Handles the phone-and-SMS-code step of password recovery. It wires the activity's views,
 * forwards send-code and check-code actions to the presenter, and receives the presenter's result
 * callbacks. One TextWatcher instance is attached to both inputs, so every edit re-evaluates the
 * Next button and the send button together. A successful code check opens the reset screen with
 * the phone and code currently in the fields.
 */
package com.renterix.app.mvp.retrievepwd

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.renterix.app.R
import com.renterix.app.activitys.ResetPwdActivity
import com.renterix.app.activitys.RetrievePwdActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.SendButton
import com.timmy.mvp.BaseView

class RetrievePwdView(private var retrievePwdActivity: RetrievePwdActivity) :
    BaseView<RetrievePwdView>(retrievePwdActivity), RetrievePwdMvp.View, SendButton.SendClickListener, TextWatcher {

    /**
     * Taken from the activity when this view is constructed, so the activity's binding must
     * already exist by then.
     */
    private var binding = retrievePwdActivity.binding

    fun init() {
        initView()
    }

    fun initView() {
        binding.appBar.backBtn.setOnClickListener { retrievePwdActivity.finish() }

        binding.smsSendCodeEdit.setOnSendClickListener(this)
        binding.phoneEditText.setTextChanged(this)
        binding.smsSendCodeEdit.setTextChanged(this)

        binding.btnNext.setOnClickListener {
            val phone = binding.phoneEditText.editText.text.toString()
            val code = binding.smsSendCodeEdit.editText.text.toString()
            // Both fields are checked here as well, because the button stays clickable while a
            // field is empty.
            if (phone.isNotEmpty() && code.isNotEmpty()) {
                getPresenterMvp().checkSmsCode(getHttpRequest(), phone, code)
            } else {
                ToastUtil.show(getString(R.string.content_code_no_empty_text))
            }
        }
    }

    /**
     * Returns the raw field text without trimming, so surrounding spaces reach the presenter.
     */
    override fun onGetVerifyPhone(): String {
        return binding.phoneEditText.editText.text.toString()
    }

    override fun onSendVerificationCode() {
        getPresenterMvp().onSendVerificationCode(getHttpRequest(), onGetVerifyPhone())
    }

    /**
     * The Editable argument is ignored, so the result is the same whichever of the two fields
     * fired.
     */
    override fun afterTextChanged(s: Editable?) {
        val phone = binding.phoneEditText.editText.text.toString()
        val code = binding.smsSendCodeEdit.editText.text.toString()
        binding.btnNext.apply {
            if (phone.isNotEmpty() && code.isNotEmpty()) {
                isEnabled = true
                setBackgroundResource(R.drawable.wd_login_btn_press)
            } else {
                isEnabled = true
                setBackgroundResource(R.color.wd_button_no_active)
            }
        }

        // The send button stays untouched while it is counting down
        binding.smsSendCodeEdit.findViewById<SendButton>(R.id.sms_button).apply {
            if (!isWait) {
                // Only the phone field matters for the send button: with an empty phone it becomes
                // unclickable and greyed.
                if (phone.isNotEmpty()) {
                    isClickable = true
                    setTextColor(ContextCompat.getColor(context, R.color.wd_one_level_title))
                } else {
                    isClickable = false
                    setTextColor(ContextCompat.getColor(context, R.color.wd_assist_char))
                }
            }
        }
    }

    private fun getPresenterMvp(): RetrievePwdMvp.Presenter {
        // The cast fails at runtime if the registered presenter does not implement
        // RetrievePwdMvp.Presenter.
        return this.getPresenter(RetrievePwdPresenter::class.java) as RetrievePwdMvp.Presenter
    }

    private fun getHttpRequest(): HttpRequest {
        // Each request asks HttpRequest for the BUKAYUN host with this activity as context.
        return HttpRequest.getInstance(retrievePwdActivity, UriConstants.HOST_BUKAYUN)
    }

    override fun getVerificationCodeSuccess() {
        ToastUtil.show("获取验证码成功")
    }

    override fun getVerificationCodeFailed(message: String) {
        ToastUtil.show(message)
    }

    override fun checkSmsCodeSuccess() {
        val phone = binding.phoneEditText.editText.text.toString()
        val code = binding.smsSendCodeEdit.editText.text.toString()
        // Phone and code are re-read from the fields at callback time, not taken from the request
        // that was checked.
        ResetPwdActivity.starter(retrievePwdActivity, phone, code, "86")
    }

    override fun checkSmsCodeFailed(message: String) {
        ToastUtil.show(message)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
