/*
 * Registration screen that inflates its layout through view binding and hands all behaviour to a
 * RegisterView wired to a RegisterPresenter. Callers open it with starter, or with
 * startActivityForResult when they need a result back.
 */
package com.renterix.app.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.renterix.app.R
import com.renterix.app.databinding.ActivityRegisterBinding
import com.renterix.app.mvp.register.RegisterPresenter
import com.renterix.app.mvp.register.RegisterView

/**
 * 注册界面
 */
class RegisterActivity: BaseActivity() {
    companion object {
        /**
         * Despite its name, this value is used as the request code, so callers match 2000 in
         * onActivityResult.
         */
        const val resultCode = 2000;

        const val TAG = "RegisterActivity";

        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, RegisterActivity::class.java));
        }

        /** 以 resultCode 为请求码打开注册界面 */
        fun startActivityForResult(activity: Activity) {
            activity.startActivityForResult(Intent(activity, RegisterActivity::class.java), resultCode)
        }
    }

    lateinit var binding: ActivityRegisterBinding;

    /**
     * Not an override, so the base class does not call it through BaseActivity.
     */
    fun getTitleId(): Int {
        return R.string.register;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register;
    }

    override fun userViewBinding(): Boolean {
        return true;
    }

    override fun getViewBindingView(): View {
        binding = ActivityRegisterBinding.inflate(layoutInflater);

        return binding.root;
    }

    override fun initView() {
        // The RegisterView is not stored, so after initView the screen is reached only through the
        // view it wires up.
        RegisterView(this)
                .addPresenter(RegisterPresenter());
    }
}
