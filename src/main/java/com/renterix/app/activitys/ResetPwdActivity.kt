/*
 * Opens the password-reset screen: starter packs a phone number, code and zone into the launching
 * Intent, and initView builds a ResetPwdView, attaches a ResetPwdPresenter and calls init on it.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import com.renterix.app.R
import com.renterix.app.databinding.ActivityResetPwdBinding
import com.renterix.app.mvp.resetpwd.ResetPwdPresenter
import com.renterix.app.mvp.resetpwd.ResetPwdView

class ResetPwdActivity: BaseActivity(){
    lateinit var binding:ActivityResetPwdBinding
    lateinit var mResetPwdView: ResetPwdView

    override fun userViewBinding(): Boolean {
        return true
    }

    override fun getViewBindingView(): View {
        binding = ActivityResetPwdBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_pwd
    }

    override fun initView() {
        // The result of addPresenter is cast back to ResetPwdView, which throws ClassCastException
        // if another type comes back; apply runs init before the field is assigned.
        mResetPwdView = (ResetPwdView(this).addPresenter(ResetPwdPresenter()) as ResetPwdView).apply { init() }
    }

    companion object {
        const val TAG = "ResetPwdActivity"
        /**
         * These three keys are written only by starter; this class never reads them back itself.
         */
        const val extra_phone = "phone"
        const val extra_code = "code"
        const val extra_zone = "zone"

        fun starter(ctx: Context, phone: String, code: String, zone: String) {
            val intent = Intent(ctx, ResetPwdActivity::class.java)
            intent.putExtra(extra_phone, phone)
            intent.putExtra(extra_code, code)
            intent.putExtra(extra_zone, zone)
            ctx.startActivity(intent)
        }
    }
}
