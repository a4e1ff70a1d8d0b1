/*
 * Shows the user's "me" page and wires its buttons: login, copying the user number, screens that
 * need a login, sharing, contact and logout. checkLogin treats any non-empty stored "jwt_key"
 * string as logged in. While logged out, the gated buttons open LoginActivity instead of their own
 * screen. lazyLoad asks MeView to refresh the user section once the lazy-load gate opens. The
 * handlers find their views with requireView, so initEvent must run while the fragment view
 * exists.
 */
package com.renterix.app.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renterix.app.R
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.activitys.CardTicketActivity
import com.renterix.app.activitys.ContactUsActivity
import com.renterix.app.activitys.LoginActivity
import com.renterix.app.activitys.MessageCenterActivity
import com.renterix.app.activitys.MyActiveCodeActivity
import com.renterix.app.databinding.FragmentMeBinding
import com.renterix.app.dialog.ShareDialog
import com.renterix.app.mvp.me.MePresenter
import com.renterix.app.mvp.me.MeView
import com.renterix.app.qq.QQTools
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.showToast
import com.timmy.mvp.BaseView

class MeFragment : LazyLoadFragment() {

    var binding: FragmentMeBinding? = null

    /**
     * Read by the copy button; while it is null, a tap only shows the copy-failure toast.
     */
    var userNo: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_me

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun initView() {
    }

    /**
     * Declared as BaseView<MeView>, which is why lazyLoad casts it back to MeView before calling
     * it.
     */
    private val meView: BaseView<MeView> by lazy { MeView(this).addPresenter(MePresenter()) }

    override fun initEvent() {
        super.initEvent()
        //登录
        requireView().findViewById<LinearLayout>(R.id.no_login_box).setOnClickListener {
            // context?.let skips the action when the click lands after the fragment has detached.
            context?.let {
                LoginActivity.starter(it)
            }
        }
        //复制ID
        requireView().findViewById<ImageView>(R.id.copyBtn).setOnClickListener {
            context?.let {
                if (userNo != null) {
                    // Getting the clipboard service or setting the clip may throw; the stack trace
                    // is printed and the failure toast shown instead of crashing.
                    try {
                        val mClipboard =
                            it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // "UserNo" is only the clip's label; the copied text is userNo itself.
                        val mClip = ClipData.newPlainText("UserNo", userNo)
                        mClipboard.setPrimaryClip(mClip)
                        showToast(getString(R.string.ID_copy_success_text))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(getString(R.string.ID_copy_fail_text))
                    }
                } else {
                    showToast(getString(R.string.ID_copy_fail_text))
                }
            }
        }
        //购买设备
        requireView().findViewById<LinearLayout>(R.id.buyDevice).setOnClickListener {
            context?.let {
                // Same gate as the coupon and message buttons below: open the target screen if
                // logged in, otherwise open login.
                if (checkLogin())
                    BuyPackageActivity.starter(it)
                else
                    LoginActivity.starter(it)
            }
        }
        //激活码
        requireView().findViewById<LinearLayout>(R.id.activeCode).setOnClickListener {
            context?.let {
                if (checkLogin())
                    MyActiveCodeActivity.starter(it)
                else
                    LoginActivity.starter(it)
            }
        }
        //卡券
        requireView().findViewById<LinearLayout>(R.id.cardCoupon).setOnClickListener {
            context?.let {
                if (checkLogin())
                    CardTicketActivity.starter(it)
                else
                    LoginActivity.starter(it)
            }
        }
        //消息中心
        requireView().findViewById<LinearLayout>(R.id.messageCenter).setOnClickListener {
            context?.let {
                if (checkLogin())
                    MessageCenterActivity.starter(it)
                else
                    LoginActivity.starter(it)
            }
        }
        //分享
        requireView().findViewById<RelativeLayout>(R.id.shareBtn).setOnClickListener {
            context?.let {
                if (checkLogin()) {
                    // A missing user id falls back to an empty string, which then goes into the
                    // link's authId query parameter.
                    val userId = SharedPreferencesUtil.getData(it, "user_id", "") as String
                    val shareUrl =
                        "http://server.share.example:7200/html/activity/register.html?authId=${userId}&activityId=97785bc872fc4c2dbf386edb053c8b3b"
                    // The same activity id is sent both inside the URL and as the dialog's second
                    // argument.
                    ShareDialog(it).showShareUrl(shareUrl, "97785bc872fc4c2dbf386edb053c8b3b")
                } else {
                    // A logged-out user gets the share dialog without a personal link.
                    ShareDialog(it).show()
                }
            }
        }
        //联系我们
        requireView().findViewById<RelativeLayout>(R.id.contactUsBtn).setOnClickListener {
            // Uses requireContext, which throws IllegalStateException if the fragment is not
            // attached when clicked.
            ContactUsActivity.starter(requireContext())
        }

        //退出登录
        requireView().findViewById<TextView>(R.id.exit_login).setOnClickListener {
            context?.let { it1 ->
                QQTools.getInstance(it1).logout()
                // Logging out also resets the "clarity_type_value" preference to "1".
                SharedPreferencesUtil.saveData(it1, "clarity_type_value", "1")
            }
        }
    }

    override fun lazyLoad() {
        // 刷新用户视图
        (meView as MeView).isShowUserView()
    }

    /**
     * Returns false when detached or when the stored token is empty; for example, the default ""
     * has length 0, so the result is false.
     */
    private fun checkLogin(): Boolean {
        var result: Boolean = false
        context?.let {
            val jwt = SharedPreferencesUtil.getData(it, "jwt_key", "") as String
            if (jwt.length > 0) result = true
        }
        return result
    }

}
