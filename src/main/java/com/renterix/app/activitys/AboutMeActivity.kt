/*
 * Shows a static about screen built from a view binding: the back button closes it, two rows copy
 * fixed text to the clipboard and confirm with a toast, two rows open SecretActivity with a fixed
 * URL and a localized title, and the version label is filled from AppInfoUtils.
 * BaseActivity.onCreate inflates the binding through getViewBindingView before it calls initView,
 * so the binding is set by the time the listeners are wired.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ClipboardUtils
import com.renterix.app.R
import com.renterix.app.databinding.ActivityAboutMeBinding
import com.renterix.app.util.AppInfoUtils
import com.renterix.app.util.ToastUtil

class AboutMeActivity : BaseActivity() {
    companion object {
        /**
         * Builds an explicit intent for this screen and starts it from the given context; no
         * extras are passed.
         */
        fun starter(ctx: Context) = Intent(ctx, AboutMeActivity::class.java).run {
            ctx.startActivity(this)
        }
    }

    /**
     * Assigned only in getViewBindingView; reading it before that throws, since it is lateinit.
     */
    lateinit var binding: ActivityAboutMeBinding

    /**
     * Not used for inflation, because userViewBinding returns true and BaseActivity then uses the
     * binding root instead.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_about_me
    }

    override fun userViewBinding(): Boolean {
        return true
    }

    override fun getViewBindingView(): View? {
        binding = ActivityAboutMeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {

        binding.let {

            it.appBar.backBtn.setOnClickListener { finish() }

            it.copyQqGroup.setOnClickListener {
                ClipboardUtils.copyText("10000001")
                ToastUtil.show("复制成功")
            }

            it.copyQqNumber.setOnClickListener {
                ClipboardUtils.copyText("10000002")
                ToastUtil.show("复制成功")
            }

            it.layoutPrivacyProtection.setOnClickListener {
                // Inside let the receiver is still the activity, so this passes the activity as
                // SecretActivity's context.
                SecretActivity.starter(
                    this,
                    "http://www.vendor.example/secret.html",
                    getString(R.string.app_privacy_protection)
                )
            }

            it.layoutServiceAgreement.setOnClickListener {
                SecretActivity.starter(
                    this,
                    "http://vendor.example/serve.html",
                    getString(R.string.app_service_agreement)
                )
            }

            it.appBar.titleText.setText(getString(R.string.about_me))
            // The label is a fixed prefix, then v, then the version name, so a version name of
            // 1.2.0 ends in v1.2.0.
            it.versionName.setText("当前版本v${getVerName(this)}")

        }
    }

    private fun getVerName(ctx: Context): String {
        return AppInfoUtils.getVerName(ctx)
    }

}
