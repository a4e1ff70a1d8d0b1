/*
 * Shows a placeholder screen for a user without an active device, with its image, main button text
 * and hint chosen by whether a non-empty "user_token" is stored in MMKV. The main button opens
 * package purchase when a token exists and login otherwise. A second button opens an
 * activation-code dialog that is built on first use and then reused. Its refresh callback is
 * passed on to whatever listener the host set through setRefreshDeviceListListener.
 */
package com.renterix.app.fragment

import android.view.View
import com.renterix.app.R
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.dialog.InputActiveCodeDialog
import com.renterix.app.util.MMKVUtils
import kotlinx.android.synthetic.main.fragment_no_active.*

/**
 * 描述:设备未激活(游客未登陆)
 */
class DeviceNotActiveFragment : BaseFragment(){
    // Stays null until the first tap on activeNewDevice, then the same instance is shown again on
    // later taps.
    private  var inputActiveCodeDialog : InputActiveCodeDialog? =null
    private var refreshDeviceListListener:(()->Unit)? = null
    fun setRefreshDeviceListListener(listener: () -> Unit){
        this.refreshDeviceListListener  = listener
    }

    override fun getLayoutId(): Int{
        return R.layout.fragment_no_active
    }

    override fun initView(){
        setClickBtnText()
    }

    override fun initEvent(){
        super.initEvent()
        clickBtn.setOnClickListener {
            if (checkLogin()){
                BuyPackageActivity.starter(requireContext())
            }else{
                LoginActivity.starter(requireActivity())
            }
        }
        activeNewDevice.setOnClickListener {
            showInputActiveDialog()
        }
    }

    private fun showInputActiveDialog(){
        // When the fragment has no context, the tap does nothing.
        context?.let {
            if (inputActiveCodeDialog==null){
                inputActiveCodeDialog = InputActiveCodeDialog(it)
                // The lambda reads refreshDeviceListListener only when the dialog fires, so a
                // listener set after the dialog exists is still used; if none was set, nothing
                // happens.
                inputActiveCodeDialog?.setRefreshDeviceListListener {
                    refreshDeviceListListener?.invoke()
                }
            }
            inputActiveCodeDialog?.showInputDialog()
        }
    }

    private fun setClickBtnText(){
        // Login state is read once here when the view is set up, apart from the check made on
        // every click of clickBtn.
        if (checkLogin()){
            hintImg.setImageResource(R.drawable.placeholder_weigoumai)
            clickBtn.text = getString(R.string.experience_text)
            friendlyTips.text = getString(R.string.wd_buy_experience_device)
        }else{
            hintImg.setImageResource(R.drawable.placeholder_weidenglu)
            clickBtn.text = getString(R.string.login_btn_text)
            friendlyTips.text = getString(R.string.wd_no_login)
            // The activation entry is hidden only for logged-out users.
            activeNewDevice.visibility = View.GONE
        }
    }

    private fun checkLogin():Boolean{
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        // A missing token and an empty token both count as logged out.
        return !token.isNullOrEmpty()
    }

}
