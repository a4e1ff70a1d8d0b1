/*
 * Drives the SMS-code login screen through the activity's view binding. init fills in the slogan
 * and login button text, then wires the clicks, the text watchers and the send-code button. Typing
 * in either field re-checks whether login is enabled and how the send button looks. Tapping login
 * validates both fields and hands them to the presenter, while the send button asks the presenter
 * for a code for the current phone. Presenter callbacks show toasts, and a successful login saves
 * the token and user id, then starts MainActivity and calls
 * ActivityStackManager.finishAllActivity.
 */
package com.renterix.app.mvp.verifycodelogin

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.renterix.app.R
import com.renterix.app.activitys.MainActivity
import com.renterix.app.activitys.RegisterActivity
import com.renterix.app.activitys.VerifyCodeLoginActivity
import com.renterix.app.databinding.ActivityVerifyCodeLoginBinding
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.LoginResult1
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.SendButton
import com.timmy.mvp.BaseView

/**
 * Description:  验证码登录 view
 *
 */
class VerifyCodeLoginView(private val verifyCodeLoginActivity: VerifyCodeLoginActivity) :
    BaseView<VerifyCodeLoginView>(verifyCodeLoginActivity), VerifyCodeLoginMvp.View,
    View.OnClickListener {

    /**
     * Read from the activity when this object is constructed, so the activity's binding must
     * already exist by then.
     */
    private var binding: ActivityVerifyCodeLoginBinding=verifyCodeLoginActivity.binding

    /**
     * Call once after construction; initView only sets texts and initEvent only sets listeners, so
     * a second call just sets them again.
     */
    fun init() {
        initView()
        initEvent()
    }

    private fun initView() {
        // The app name fills the placeholder in each string resource through String.format.
        binding.welcomeSlogan.text=String.format(getString(R.string.wd_welcome_login_slogan), getString(R.string.app_name))
        binding.btnLogin.text=String.format(getString(R.string.wd_login), getString(R.string.app_name))
    }

    private fun initEvent() {
        binding.appBar.backBtn.setOnClickListener(this)
        binding.forgetPwd.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        binding.btnRegister.setOnClickListener(this)

        // Both fields share one watcher, so an edit in either field re-checks the login button and
        // the send button together.
        binding.phoneEditText.setTextChanged(textChanged)
        binding.smsSendCodeEdit.setTextChanged(textChanged)

        // The send button reads the phone from the phone field at click time, untrimmed and
        // unvalidated, and passes it to the presenter.
        binding.smsSendCodeEdit.setOnSendClickListener(object : SendButton.SendClickListener {
                override fun onGetVerifyPhone(): String {
                    return binding.phoneEditText.editText.text.toString()
                }

                override fun onSendVerificationCode() {
                    mvpPresenter.sendVerificationCode(onGetVerifyPhone(), httpRequest)
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // backBtn and btnRegister are matched against com.jallero.cloudphone.R ids, not this app's
            // R.
            com.jallero.cloudphone.R.id.backBtn -> verifyCodeLoginActivity.finish()
            R.id.btnLogin -> {
                // Both values are trimmed, so a field holding only spaces counts as empty and
                // shows the toast instead of calling the presenter.
                val name = binding.phoneEditText.editText.text.toString().trim()
                val smsCode =
                    binding.smsSendCodeEdit.editText.text.toString().trim()
                if (name.isEmpty() || smsCode.isEmpty()) {
                    ToastUtil.show(verifyCodeLoginActivity, R.string.content_code_no_empty_text)
                    return
                }
                mvpPresenter.login(name, smsCode, httpRequest)
            }
            com.jallero.cloudphone.R.id.btnRegister -> RegisterActivity.starter(
                verifyCodeLoginActivity
            )
        }
    }

    private val textChanged= object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Only the after-change hook does any work; the other two are required by TextWatcher and
        // are left empty.
        override fun afterTextChanged(s: Editable?) {
            checkInput()
            checkSendCode()
        }
    }

    /**
     * Enables login only when both trimmed fields are non-empty; for example, phone "  " with code
     * "1234" leaves it disabled with the inactive background.
     */
    private fun checkInput(){
        val name = binding.phoneEditText.editText.text.toString().trim()
        val smsCode =binding.smsSendCodeEdit.editText.text.toString().trim()
        if (name.isNotEmpty() && smsCode.isNotEmpty()) {
            binding.btnLogin.isEnabled = true
            binding.btnLogin.setBackgroundResource(R.drawable.wd_login_btn_press)
        } else {
            binding.btnLogin.isEnabled = false
            binding.btnLogin.setBackgroundResource(R.color.wd_button_no_active)
        }
    }

    private fun checkSendCode(){
        // While the button is waiting nothing changes. Otherwise the phone check uses untrimmed
        // text, so a field of spaces counts as filled and gets the active color.
        if (!binding.smsSendCodeEdit.sendButton.isWait) {
            if (binding.phoneEditText.editText.text.isNotEmpty()) {
                binding.smsSendCodeEdit.sendButton.isClickable = true
                binding.smsSendCodeEdit.sendButton.setTextColor(
                    ContextCompat.getColor(
                        verifyCodeLoginActivity,
                        R.color.wd_one_level_title
                    )
                )
            } else {
                //此处先设置为可点击，再设置字体颜色为不可点击色，注意区分isClickable和字体色
                binding.smsSendCodeEdit.sendButton.isClickable = true
                binding.smsSendCodeEdit.sendButton.setTextColor(
                    ContextCompat.getColor(
                        verifyCodeLoginActivity,
                        R.color.wd_assist_char
                    )
                )
            }
        }
    }

    /**
     * Resolved through getPresenter on every access rather than cached in a field.
     */
    private val mvpPresenter: VerifyCodeLoginMvp.Presenter
        get() = getPresenter(VerifyCodeLoginPresenter::class.java) as VerifyCodeLoginMvp.Presenter

    /**
     * Obtained from HttpRequest.getInstance with the activity and the HOST_BUKAYUN host each time
     * it is read.
     */
    private val httpRequest: HttpRequest
        get() = HttpRequest.getInstance(verifyCodeLoginActivity, UriConstants.HOST_BUKAYUN)


    /**
     * 获取验证码结果
     */
    override fun getVerificationCodeSuccess() {
        ToastUtil.show(verifyCodeLoginActivity, "获取验证码成功")
    }

    /**
     * The code is ignored, so a server code and -3 for an error show the same toast.
     */
    override fun getVerificationCodeFailed(code: Int) {
        ToastUtil.show(verifyCodeLoginActivity, "获取验证码失败")
    }

    /**
     * 登录结果
     */
    override fun loginSuccess(loginResult: LoginResult1) {
        ToastUtil.show(verifyCodeLoginActivity, "登录成功")
        // The token and user id are also saved to shared preferences under the activity's keys, in
        // addition to the MMKV entries the presenter wrote.
        SharedPreferencesUtil.saveData(verifyCodeLoginActivity, VerifyCodeLoginActivity.JWT_KEY, loginResult.token)
        SharedPreferencesUtil.saveData(verifyCodeLoginActivity, VerifyCodeLoginActivity.USER_ID, loginResult.userId)
        MainActivity.starter(verifyCodeLoginActivity)
        // Runs after MainActivity.starter, so the start request is issued before the activity
        // stack is finished.
        ActivityStackManager.INSTANCE.finishAllActivity()
    }

    /**
     * As with the code request, the failure code is not shown, and every failed login gives the
     * same toast.
     */
    override fun loginFailed(code: Int) {
        ToastUtil.show(verifyCodeLoginActivity, "登录失败")
    }
}
