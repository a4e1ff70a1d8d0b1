/*
 * Hosts the login screen with view binding. getViewBindingView inflates ActivityLoginBinding and
 * stores it in binding, and userViewBinding returns true. initView attaches a LoginPresenter to a
 * LoginView built on this activity. When a result comes back with RegisterActivity.resultCode, the
 * account and password extras fill the two input fields.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import com.renterix.app.R
import com.renterix.app.databinding.ActivityLoginBinding
import com.renterix.app.mvp.login.LoginPresenter
import com.renterix.app.mvp.login.LoginView

class LoginActivity : BaseActivity() {

    /**
     * Set only in getViewBindingView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getViewBindingView(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        val loginView = LoginView(this)
        loginView.addPresenter(LoginPresenter())

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Branches on resultCode alone; requestCode plays no part. If data or an extra is missing,
        // the value is null, and setText then clears that field.
        when (resultCode) {
            RegisterActivity.resultCode -> {
                val account = data?.getStringExtra(USER_ACCOUNT)
                val pwd = data?.getStringExtra(USER_PWD)

                binding.phoneEditText.editText.setText(account)
                binding.pwdEditText.editText.setText(pwd)
            }
        }

        // Other result codes go straight to the superclass without touching the fields.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun userViewBinding(): Boolean {
        return true
    }

    fun getTitleId(): Int {
        return R.string.login_title
    }

    // <<------ Kotlin InnerTools Region Start ------>>
    companion object {
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, LoginActivity::class.java))
        }

        const val TAG: String = "LoginActivity"
        const val JWT_KEY: String = "jwt_key"
        const val USER_ID: String = "user_id"
        const val USER_TOKEN: String = "user_token"
        /**
         * USER_ACCOUNT and USER_PWD are the extra keys read from the register result in
         * onActivityResult.
         */
        const val USER_ACCOUNT: String = "user_account"
        const val USER_PWD: String = "user_pwd"
    }
    // <<------ Kotlin InnerTools Region End ------>>
}
