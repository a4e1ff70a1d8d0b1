/*
 * Binds the profile fragment's layout to its presenter. On construction it registers click
 * handlers. isShowUserView switches between the logged-in and logged-out sections based on the
 * stored token and, when logged in, asks the presenter to fetch user info. The presenter calls
 * back into getUserInfoSuccess to fill in the name, id and avatar, or into showFailedMessage to
 * toast an error. Logging out clears stored data and restarts at MainActivity.
 */
package com.renterix.app.mvp.me

import android.view.View

import com.renterix.app.GlideApp
import com.jallero.cloudphone.R
import com.renterix.app.activitys.HelpActivity
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.activitys.MainActivity
import com.renterix.app.activitys.SystemSettingActivity
import com.renterix.app.databinding.FragmentMeBinding
import com.renterix.app.fragment.MeFragment
import com.renterix.app.glide.transformat.CircleTransformation
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.UserInfoResult1
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.timmy.mvp.BaseView

class MeView(private val meFragment: MeFragment) : BaseView<MeView>(meFragment), MeMVP.View, View.OnClickListener {

    /**
     * Taken from the fragment once at construction, so the fragment's binding must already exist
     * when this view is created.
     */
    private var binding: FragmentMeBinding? = meFragment.binding

    init {
        initView()
        initEvent()
    }

    private fun initView() {
        binding?.noLoginBox?.setOnClickListener(this)
        binding?.shareBtn?.setOnClickListener(this)
        binding?.aboutBtn?.setOnClickListener(this)
        binding?.exitLogin?.setOnClickListener(this)
    }

    private fun initEvent() {}
    fun isShowUserView() {
        if ((getPresenter(MePresenter::class.java) as MeMVP.Presenter).checkLogin()) {
            binding?.noLoginBox?.visibility = View.GONE
            binding?.loginBox?.visibility = View.VISIBLE
            binding?.exitLogin?.visibility = View.VISIBLE
            // Only the logged-in path fetches user info.
            getUserInfo()
        } else {
            binding?.noLoginBox?.visibility = View.VISIBLE
            binding?.loginBox?.visibility = View.GONE
            binding?.exitLogin?.visibility = View.GONE
        }
    }

    private fun getUserInfo() {
        (getPresenter(MePresenter::class.java) as MeMVP.Presenter).getUserInfo(getHttpRequest())

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.no_login_box -> {
                LoginActivity.starter(meFragment.requireContext())
            }
            R.id.copyBtn -> {
            }
            R.id.buyDevice -> {
            }
            R.id.activeCode -> {
            }
            R.id.cardCoupon -> {
            }
            R.id.messageCenter -> {
            }
            R.id.shareBtn -> {
                HelpActivity.starter(meFragment.requireContext())
            }
            com.renterix.app.R.id.aboutBtn -> {
                SystemSettingActivity.starter(meFragment.requireContext())
            }
            R.id.exit_login -> {
                cleanData()
            }
            else -> {
            }
        }
    }

    private fun cleanData() {
        val activity = meFragment.requireContext()

        // Wipes every key in the default MMKV store, including user_token, so checkLogin returns
        // false afterwards.
        MMKVUtils.defaultHolder().mmkv.clearAll()

        // jwt_key is stored through SharedPreferencesUtil rather than MMKV, so it is blanked
        // separately.
        SharedPreferencesUtil.saveData(activity, "jwt_key", "")
        MainActivity.starter(activity)
        ActivityStackManager.INSTANCE.finishAllActivity()

        // Resets clarity_type_value to "1" after finishAllActivity has been called.
        SharedPreferencesUtil.saveData(activity, "clarity_type_value", "1")
    }

    private fun getHttpRequest(): HttpRequest {
        return HttpRequest.getInstance(meFragment.requireContext(), UriConstants.HOST_BUKAYUN)
    }

    override fun getUserInfoSuccess(userInfo: UserInfoResult1) {
        binding?.tvUsername?.text = userInfo.nickName
        // The id is inserted into the wd_user_id format string, and the same id is stored on the
        // fragment as userNo.
        binding?.tvId?.text = String.format(getString(com.renterix.app.R.string.wd_user_id), userInfo.userId)
        meFragment.userNo = userInfo.userId
        binding?.ivAvatar?.let {
            // Glide loads the launcher mipmap and shows me_icon_user while loading and
            // me_icon_user_f on error, transformed by CircleTransformation with 2 and the white
            // color.
            GlideApp.with(meFragment).load(com.renterix.app.R.mipmap.ic_launcher)
                    .error(com.renterix.app.R.drawable.me_icon_user_f)
                    .placeholder(com.renterix.app.R.drawable.me_icon_user)
                    .transform(CircleTransformation(2, meFragment.resources.getColor(com.renterix.app.R.color.white)))
                    .into(it)
        }
    }

    override fun showFailedMessage(message: String) {
        // The message is shown as a toast using the fragment's context; requireContext throws if
        // the fragment is detached.
        ToastUtil.show(meFragment.requireContext(), message)
    }
}
