/*
 * Shows the verification-code login screen. The layout is inflated through view binding, and
 * initView hands the screen to a VerifyCodeLoginView with a new VerifyCodeLoginPresenter, then
 * casts the result back to VerifyCodeLoginView and calls init.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View

import com.renterix.app.R
import com.renterix.app.databinding.ActivityVerifyCodeLoginBinding
import com.renterix.app.mvp.verifycodelogin.VerifyCodeLoginPresenter
import com.renterix.app.mvp.verifycodelogin.VerifyCodeLoginView

class VerifyCodeLoginActivity : BaseActivity() {
    companion object {
        const val TAG = "VerifyCodeLoginActivity"
        const val JWT_KEY = "jwt_key"
        const val USER_ACCOUNT = "user_account"
        const val USER_ID = "user_id"
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, VerifyCodeLoginActivity::class.java))
        }
    }

    /**
     * 布局文件
     */
    override fun getLayoutId() = R.layout.activity_verify_code_login

    override fun userViewBinding() = true

    override fun getViewBindingView(): View {
        // This is where binding gets its value; it must run before anything reads binding.
        binding = ActivityVerifyCodeLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * 标题
     */
    fun getTitleId() = R.string.login_title

    /**
     * 初始化View
     */
    override fun initView() {
        (VerifyCodeLoginView(this).addPresenter(VerifyCodeLoginPresenter()) as VerifyCodeLoginView).init()
    }

    /**
     * Public lateinit, so code outside this class can reach the inflated views, but only after
     * getViewBindingView has run.
     */
    lateinit var binding: ActivityVerifyCodeLoginBinding


}
