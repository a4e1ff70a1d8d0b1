/*
 * Drives the reset-password screen. It wires up the back button, the title and two password
 * fields, and enables the submit button only while both fields have text. On submit it checks the
 * password's length and that the two entries match, then asks the presenter to change the password
 * using the phone and code taken from the activity's intent extras. A successful change opens the
 * login screen, and a failure shows the message as a toast.
 */
package com.renterix.app.mvp.resetpwd

import android.text.Editable
import android.text.TextWatcher
import com.renterix.app.R
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.activitys.ResetPwdActivity
import com.renterix.app.databinding.ActivityResetPwdBinding
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.util.ToastUtil
import com.timmy.mvp.BaseView

class ResetPwdView(private val resetPwdActivity: ResetPwdActivity) : BaseView<ResetPwdView>(resetPwdActivity), ResetPwdMvp.View, TextWatcher {
    var binding: ActivityResetPwdBinding = resetPwdActivity.binding

    fun init() {
        initView()
    }

    private fun initView() {
        binding.appBar.backBtn.setOnClickListener { resetPwdActivity.finish() }
        binding.appBar.titleText.setText(R.string.reset_pwd_title)
        // The view itself is the TextWatcher for both fields, so typing in either one reruns
        // afterTextChanged.
        binding.pwdEditText.setTextChanged(this)
        binding.againPwdEditText.setTextChanged(this)
        binding.btnComplete.setOnClickListener {
            val password = binding.pwdEditText.editText.text.toString()
            val againPwd = binding.againPwdEditText.editText.text.toString()
            // The length check comes before the match check. For example, a 5-character password
            // is rejected even when both fields match, and a short mismatched pair shows only the
            // length message.
            if (password.length < 6) {
                ToastUtil.show(getString(R.string.pwd_no_long))
            } else if (password != againPwd) {
                ToastUtil.show(getString(R.string.two_pwd_difference))
            } else {
                val phone = resetPwdActivity.intent.getStringExtra("phone")
                val smsCode = resetPwdActivity.intent.getStringExtra("code")
                // An empty phone extra sends nothing and shows no message.
                if (phone.isNotEmpty()) {
                    getMvpPresenter().changePassword(getHttpRequest(), phone, password, smsCode)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val password = binding.pwdEditText.editText.text.toString()
        val againPwd = binding.againPwdEditText.editText.text.toString()
        binding.btnComplete.apply {
            // Only emptiness is checked here, because the six-character rule is enforced on click.
            // The button can therefore be enabled for a password that is too short.
            if (password.isNotEmpty() && againPwd.isNotEmpty()) {
                isEnabled = true
                setBackgroundResource(R.drawable.wd_login_btn_press)
            } else {
                isEnabled = false
                setBackgroundResource(R.color.wd_button_no_active)
            }
        }
    }

    private fun getMvpPresenter() = getPresenter(ResetPwdPresenter::class.java) as ResetPwdMvp.Presenter

    private fun getHttpRequest() = HttpRequest.getInstance(resetPwdActivity, UriConstants.HOST_BUKAYUN)

    override fun changePasswordSuccess() {
       LoginActivity.starter(resetPwdActivity)
    }

    override fun changePasswordFailed(message: String) {
        ToastUtil.show(message)
    }
}
