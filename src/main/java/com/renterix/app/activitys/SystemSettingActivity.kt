/*
 * Settings screen with back, logout, change-password and about entries. initView reads the stored
 * user token to decide whether logout is shown, then routes debounced clicks by view id: logout
 * resets saved values, wipes MMKV and restarts at MainActivity, change-password goes to login or
 * the change screen depending on the token, and about opens AboutMeActivity.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.renterix.app.R
import com.renterix.app.databinding.ActivitySystemSettingBinding
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil

class SystemSettingActivity : BaseActivity() {
    lateinit var binding : ActivitySystemSettingBinding

    override fun userViewBinding(): Boolean = true

    override fun getViewBindingView(): View {
        binding = ActivitySystemSettingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_system_setting
    }

    override fun initView() {
        binding.appBar.backBtn.setOnClickListener { finish() }
        binding.appBar.titleText.text = getString(R.string.system_setting)

        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        // A null, empty or whitespace-only token hides logout, e.g. no "user_token" stored yields
        // null and the button is gone.
        if (token.isNullOrBlank()){
            binding.btnLogout.visibility = View.GONE
        }else{
            binding.btnLogout.visibility = View.VISIBLE
        }

        // Single debouncing drops a repeat click that comes too soon after the last one on these
        // views, so one quick double tap opens only one screen.
        ClickUtils.applySingleDebouncing(
            arrayOf(binding.btnLogout, binding.changePassword, binding.aboutMe),
            View.OnClickListener {
            when (it.id) {
                R.id.btn_logout -> {
                    SharedPreferencesUtil.saveData(this,"clarity_type_value","1")
                    SharedPreferencesUtil.saveData(this,"jwt_key","")
                    with(MMKVUtils.defaultHolder()) {
                        // clearAll also removes user_token, so afterwards the app sees no
                        // signed-in user.
                        this.mmkv.clearAll()
                    }
                    MainActivity.starter(this)
                    ActivityStackManager.INSTANCE.finishAllActivity()
                }
                R.id.change_password ->{
                    // The token is read again at click time instead of reusing the value read in
                    // initView.
                    val token = MMKVUtils.defaultHolder().decodeString("user_token")
                    if (token.isNullOrBlank()){
                        LoginActivity.starter(this)
                    }else{
                        ChangePwdActivity.starter(this)
                    }
                }
                R.id.about_me ->{
                    AboutMeActivity.starter(this)
                }
            }
        })
    }

    companion object {
        fun starter(ctx: Context) {
            val intent = Intent(ctx, SystemSettingActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
