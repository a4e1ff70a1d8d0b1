/*
 * Drives the login screen: it fills the fields from stored credentials, keeps the login button
 * enabled only while both fields hold text, and forwards a click to LoginPresenter. Success and
 * failure come back through loginSuccess and loginFailed; success copies the saved token and user
 * id into shared preferences and opens the main screen. A popup list of stored accounts can refill
 * both fields.
 */
package com.renterix.app.mvp.login

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renterix.app.R
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.activitys.MainActivity
import com.renterix.app.activitys.RegisterActivity
import com.renterix.app.activitys.RetrievePwdActivity
import com.renterix.app.activitys.VerifyCodeLoginActivity
import com.renterix.app.databinding.ActivityLoginBinding
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.popupwindow.AccountListPopupWindow
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.timmy.mvp.BaseView

class LoginView(private val loginActivity: LoginActivity) : BaseView<LoginView>(loginActivity),
    LoginMVP.View {
    private var binding: ActivityLoginBinding = loginActivity.binding
    private var accountListPopupWindow: AccountListPopupWindow? = null

    // Must be initialized before init, since initEvent registers it on the inputs
    private val textChanged = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            checkInput()
        }
    }

    init {
        initView()
        initEvent()
    }

    private fun initView() {
        binding.appBar.rightBtn.apply {
            visibility = View.VISIBLE
            text = "验证码登录"
        }
        binding.welcomeSlogan.text = String.format(
            getString(R.string.wd_welcome_login_slogan),
            getString(R.string.app_name)
        )
        binding.btnLogin.text =
            String.format(getString(R.string.wd_login), getString(R.string.app_name))
        // Values from SharedPreferencesUtil are loaded first, and an empty string means nothing
        // was saved.
        val userAccount = SharedPreferencesUtil.getData(
            loginActivity,
            "user_account", ""
        ) as String
        val userPwd = SharedPreferencesUtil.getData(
            loginActivity, "user_pwd", ""
        ) as String
        if (userAccount.isNotEmpty()) {
            binding.phoneEditText.editText.setText(userAccount)
        }
        if (userPwd.isNotEmpty()) {
            binding.pwdEditText.editText.setText(userPwd)
        }
        // The text watcher is only attached later in initEvent, so the button state must be
        // refreshed by hand after each prefill.
        checkInput()
        val mmKV = MMKVUtils.defaultHolder()
        // The MMKV values written by the presenter after a successful login then replace whatever
        // was set from shared preferences.
        binding.phoneEditText.editText.setText(mmKV.decodeString("user_account"))
        binding.pwdEditText.editText.setText(mmKV.decodeString("user_pwd"))
        checkInput()
    }

    private fun initEvent() {
        binding.appBar.rightBtn.setOnClickListener {
            VerifyCodeLoginActivity.starter(loginActivity)
        }
        binding.btnRegister.setOnClickListener {
            RegisterActivity.startActivityForResult(loginActivity)
        }
        binding.appBar.backBtn.setOnClickListener {
            loginActivity.finish()
        }
        binding.forgetPwd.setOnClickListener {
            RetrievePwdActivity.starter(loginActivity)
        }
        binding.btnLogin.setOnClickListener {
            val phone = binding.phoneEditText.editText.text.toString()
            val pwd = binding.pwdEditText.editText.text.toString()
            // The button is already disabled while a field is empty, but the check is repeated
            // here and shows a toast instead of sending a request.
            if (phone.isNotEmpty() && pwd.isNotEmpty()) {
                val httpRequest = HttpRequest.getInstance(loginActivity, UriConstants.HOST_BUKAYUN)
                (getPresenter(LoginPresenter::class.java) as LoginMVP.Presenter).login(
                    httpRequest,
                    phone, pwd,
                )

            } else {
                ToastUtil.show(loginActivity, R.string.content_no_empty_text)
            }
        }
        binding.phoneEditText.setTextChanged(textChanged)
        binding.pwdEditText.setTextChanged(textChanged)
        // The popup is built after the watcher is attached, so filling the fields from a chosen
        // account also refreshes the button through checkInput.
        initAccountPopupWindow()
        // The arrow on the phone field opens the account list, anchored to the phone field.
        binding.phoneEditText.setArrowAttribute(View.VISIBLE) {
            accountListPopupWindow?.showAccountList(binding.phoneEditText, 0)
        }
    }

    private fun initAccountPopupWindow() {
        // Guarded so repeated calls reuse one popup; getAccountList loads the entries before the
        // selection listener is set.
        if (null == accountListPopupWindow) {
            accountListPopupWindow = AccountListPopupWindow(loginActivity)
            accountListPopupWindow?.getAccountList()
            accountListPopupWindow?.apply {
                setOnAccountListener {
                    binding.phoneEditText.editText.setText(it.phone)
                    binding.pwdEditText.editText.setText(it.pwd)
                    LogUtil.e("initAccountPopupWindow", "it.phone=" + it.phone)
                }
            }

        }
    }

    private fun checkInput() {
        if (binding.phoneEditText.editText.text.isNotEmpty() && binding.pwdEditText.editText.text.isNotEmpty()) {
            binding.btnLogin.isEnabled = true
            binding.btnLogin.setBackgroundResource(R.drawable.wd_login_btn_press)
        } else {
            binding.btnLogin.isEnabled = false
            binding.btnLogin.setBackgroundResource(R.color.wd_button_no_active)
        }
    }

    override fun loginSuccess() {
        ToastUtil.show(loginActivity, "登录成功")
        // The token and user id are read back from MMKV and saved under the activity's keys, with
        // an empty string when none is stored.
        SharedPreferencesUtil.saveData(loginActivity, LoginActivity.JWT_KEY, MMKVUtils.defaultHolder().decodeString(LoginActivity.USER_TOKEN) ?: "")
        SharedPreferencesUtil.saveData(loginActivity, LoginActivity.USER_ID, MMKVUtils.defaultHolder().decodeString(LoginActivity.USER_ID) ?: "")
        // The main screen is started before finishAllActivity is called on the activity stack
        // manager.
        MainActivity.starter(loginActivity)
        ActivityStackManager.INSTANCE.finishAllActivity()
    }

    override fun loginFailed(message: String) {
        ToastUtil.show(loginActivity, message)
    }


}
