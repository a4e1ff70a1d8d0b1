/*
 * Drives the registration screen of RegisterActivity. It fills in the slogan, the button label and
 * an agreement text with two clickable ranges that open SecretActivity, then wires the listeners.
 * Every edit in the phone, password or SMS field reruns checkInput and checkSendCode to switch the
 * register and send-code buttons on or off. Send-code and register clicks build an HttpRequest and
 * pass the field values to the RegisterPresenter. The presenter answers through the four
 * RegisterMVP.View callbacks, which show toasts and, on success, hand the account and password
 * back to the caller.
 */
package com.renterix.app.mvp.register

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.renterix.app.R
import com.renterix.app.activitys.RegisterActivity
import com.renterix.app.activitys.SecretActivity
import com.renterix.app.databinding.ActivityRegisterBinding
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.util.ToastUtil
import com.renterix.app.view.SendButton
import com.timmy.mvp.BaseView

class RegisterView(private var registerActivity: RegisterActivity) :
    BaseView<RegisterView>(registerActivity), RegisterMVP.View {

    /**
     * Read from the activity once, at construction, so the activity's binding must already exist
     * when this view is created.
     */
    private var binding: ActivityRegisterBinding = registerActivity.binding

    private val serviceAgreementTextClick = object : ClickableSpan() {
        override fun onClick(widget: View) {
            SecretActivity.starter(
                registerActivity,
                "http://app.example/serve.html",
                getString(R.string.app_service_agreement)
            )
        }
    }

    private val privacyProtectionTextClick = object : ClickableSpan() {
        override fun onClick(widget: View) {
            SecretActivity.starter(
                registerActivity,
                "http://www.app.example/secret.html",
                getString(R.string.app_privacy_protection)
            )
        }
    }

    private val textWatch = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            checkInput()
            checkSendCode()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so binding, both spans
     * and textWatch are already set when initView and initEvent use them.
     */
    init {
        initView()
        initEvent()
    }

    private fun initView(){
        binding.welcomeSlogan.text = String.format(getString(R.string.wd_welcome_register_slogan), getString(R.string.app_name))
        binding.btnRegister.text = String.format(getString(R.string.wd_register),getString(R.string.app_name))
        // Fixed character ranges of the agreement and privacy links inside the text
        val builder = SpannableStringBuilder(getString(R.string.app_register_app_service))
        // Span ends are exclusive: 9..24 covers characters 9 through 23, and 25..33 covers 25
        // through 32. setSpan throws if the string resource is shorter than 33 characters.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(registerActivity, R.color.colorPrimary)), 9,24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(serviceAgreementTextClick, 9,24,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(registerActivity, R.color.colorPrimary)), 25,33,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(privacyProtectionTextClick, 25,33,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView does not dispatch taps to
        // ClickableSpan.onClick, and the links would do nothing.
        binding.registerAgree1.movementMethod = LinkMovementMethod.getInstance()
        binding.registerAgree1.text = builder
    }

    private fun initEvent(){
        binding.appBar.backBtn.setOnClickListener {
            registerActivity.finish()
        }

        binding.btnRegister.setOnClickListener {
            // The checkbox is checked only here, at click time, and not in checkInput. The button
            // can therefore be enabled while the agreement is unticked; such a click shows a toast
            // instead of registering.
            if(binding.checkBox.isChecked){
                register()
            }else{
                ToastUtil.show("请先同意星河云手机用户协议")
            }
        }

        binding.smsSendCodeEdit.setOnSendClickListener(object : SendButton.SendClickListener{
            override fun onSendVerificationCode() {

                // A request object is fetched on every click. The phone number comes from
                // onGetVerifyPhone untrimmed, unlike the trimmed values register sends.
                val httpRequest = HttpRequest.getInstance(registerActivity, UriConstants.HOST_BUKAYUN)
                (getPresenter(RegisterPresenter::class.java) as RegisterMVP.Presenter)
                    .onSendVerificationCode(httpRequest, onGetVerifyPhone())
            }

            override fun onGetVerifyPhone(): String {
                return binding.phoneEditText.editText.text.toString()
            }
        })

        // All three fields share one watcher, so an edit in any of them re-evaluates both buttons
        // together.
        binding.phoneEditText.setTextChanged(textWatch)
        binding.pwdEditText.setTextChanged(textWatch)
        binding.smsSendCodeEdit.setTextChanged(textWatch)
    }

    private fun register(){
        // Values are trimmed before sending, matching the emptiness test in checkInput.
        val account = binding.phoneEditText.editText.text.toString().trim()
        val pwd = binding.pwdEditText.editText.text.toString().trim()
        val smsCode = binding.smsSendCodeEdit.editText.text.toString().trim()

        val httpRequest = HttpRequest.getInstance(registerActivity, UriConstants.HOST_BUKAYUN)
        (getPresenter(RegisterPresenter::class.java) as RegisterMVP.Presenter)
            .register(httpRequest, account, pwd, smsCode)
    }

    override fun getVerificationCodeSuccess() {
        ToastUtil.show(registerActivity, "获取验证码成功")
    }

    override fun getVerificationCodeFailed(message: String) {
        ToastUtil.show(registerActivity, message)
    }

    override fun registerSuccess() {
        ToastUtil.show(registerActivity, "注册成功")

        // The fields are read again when the success callback arrives, so any text changed after
        // the click is what gets returned.
        val account = binding.phoneEditText.editText.text.toString().trim()
        val pwd = binding.pwdEditText.editText.text.toString().trim()

        val userIntent = Intent()
        userIntent.putExtra("user_account", account)
        userIntent.putExtra("user_pwd", pwd)
        // The caller receives the credentials under the user_account and user_pwd extras, with
        // RegisterActivity.resultCode as the result code.
        registerActivity.setResult(RegisterActivity.resultCode, userIntent)
        registerActivity.finish()
    }

    override fun registerFailed(message: String) {
        ToastUtil.show(registerActivity, message)
    }

    private fun checkInput(){
        val account = binding.phoneEditText.editText.text.toString().trim()
        val pwd = binding.pwdEditText.editText.text.toString().trim()
        val smsCode = binding.smsSendCodeEdit.editText.text.toString().trim()
        // Only trimmed values count; a password of "   " becomes empty and leaves the button
        // disabled with the inactive background.
        if(account.isNotEmpty() && pwd.isNotEmpty() && smsCode.isNotEmpty()){
            binding.btnRegister.isEnabled = true
            binding.btnRegister.setBackgroundResource(R.drawable.wd_login_btn_press)
        }else{
            binding.btnRegister.isEnabled = false
            binding.btnRegister.setBackgroundResource(R.color.wd_button_no_active)
        }
    }

    private fun checkSendCode() {
        // While isWait is true, this method leaves the send button's clickability and colour
        // untouched, so typing cannot change them mid-wait.
        if(!binding.smsSendCodeEdit.sendButton.isWait){
            // Not trimmed here: a phone field holding only spaces makes the send button clickable,
            // although checkInput treats the same field as empty.
            val account = binding.phoneEditText.editText.text.toString()
            if(account.isNotEmpty()){
                binding.smsSendCodeEdit.sendButton.isClickable = true
                binding.smsSendCodeEdit.sendButton.setTextColor(
                    ContextCompat.getColor(registerActivity, R.color.wd_one_level_title))
            }else{
                binding.smsSendCodeEdit.sendButton.isClickable = false
                binding.smsSendCodeEdit.sendButton.setTextColor(
                    ContextCompat.getColor(registerActivity, R.color.wd_assist_char))
            }
        }
    }
}
