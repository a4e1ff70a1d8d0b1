/*
 * Shows a bottom-anchored dialog that offers four share targets, two through WeChat and two
 * through QQ, and passes the chosen one to WeChatTools or QQTools. A caller opens it through
 * showShareUrl, which stores the URL and the optional activityId that the click handler reads
 * later. onCreate builds the window, the list and the listeners the first time the dialog is
 * shown. WeChat picks are reported to statistics and to the share listener right after the share
 * call. QQ picks are reported only in qqShareListener.onComplete, and that needs the host to
 * forward results through onActivityResultForQQShare.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.R
import com.renterix.app.adapter.QuickAdapter
import com.renterix.app.model.ShareItem
import com.renterix.app.qq.QQTools
import com.renterix.app.statistic.UMCustomEvents
import com.renterix.app.statistic.serverStatistic
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.weixin.WeChatTools
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class ShareDialog(context: Context) : Dialog(context) {
    private var shareUrl: String? = null
    private var shareAdapter: QuickAdapter<ShareItem>? = null
    /**
     * Order matters: the click handler maps list positions 0 to 3 onto these entries, so
     * reordering or inserting items here must be matched in initEvent.
     */
    private val shareData = arrayListOf(
        ShareItem("微信朋友圈", R.drawable.wd_wechat_friends_btn_press),
        ShareItem("微信好友", R.drawable.wd_wechat_btn_press),
        ShareItem("QQ空间", R.drawable.wd_qq_zone_btn_press),
        ShareItem("QQ好友", R.drawable.wd_qq_btn_press)
    )
    /**
     * Receives "WECHAT_SHARE" or "QQ_SHARE"; while it is null, nobody is notified.
     */
    private var shareListener: ((String) -> Unit)? = null
    /**
     * Passed to serverStatistic; it stays null unless the two-argument showShareUrl set it.
     */
    private var activityId: String? = null

    fun setOnShareListener(listener: (String) -> Unit) {
        shareListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)
        initAttribute()
        initView()
        initEvent()
    }

    private fun initAttribute() {
        val window = window
        // If the dialog has no window, every step in this block is skipped, including
        // setCanceledOnTouchOutside.
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialogWindowAnim2)
            val windowManager = it.windowManager
            val display = windowManager.defaultDisplay
            val layoutParams = it.attributes
            // Stretches the dialog across the full display width so the row spans the bottom edge,
            // and 0.5f dims the content behind it by half.
            layoutParams.width = display.width
            layoutParams.dimAmount = 0.5f
            it.setAttributes(layoutParams)
            // With outside touches ignored, the dialog closes through the close button, a share
            // pick or the back key.
            setCanceledOnTouchOutside(false)
        }
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(context)
        // Horizontal, so the four targets sit side by side in one scrolling row.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val rvShareList = findViewById<RecyclerView>(R.id.shareList)
        rvShareList.layoutManager = linearLayoutManager
        shareAdapter = object : QuickAdapter<ShareItem>(shareData) {
            override fun convert(holder: VH?, data: ShareItem?, position: Int) {
                holder?.setText(R.id.shareType, data?.name)
                // pic is forced non-null with !!, so a null item or icon throws here.
                holder?.setIcon(R.id.shareIcon, data?.pic!!)
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_share
            }

        }
        rvShareList.adapter = shareAdapter
    }

    private fun initEvent() {
        shareAdapter?.let {
            it.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    when (position) {
                        0 -> {
                            //分享到微信朋友圈
                            if (!WeChatTools.getInstance(context).isInstalledWeChat()) {
                                ToastUtil.show(context, "未安装微信，请您先安装微信。")
                                return
                            }
                            // A null or empty shareUrl falls back to the share overload without a
                            // URL; for example, showShareUrl("") ends in the else branch.
                            if (shareUrl != null && shareUrl!!.isNotEmpty()) {
                                WeChatTools.getInstance(context).share(WeChatTools.SPACE, shareUrl!!)
                            } else {
                                WeChatTools.getInstance(context).share(WeChatTools.SPACE)
                            }
                            // These reports run as soon as share is called; WeChat's result is not
                            // awaited, so they fire even if the user backs out in WeChat.
                            UMCustomEvents(this@ShareDialog, "share_event", "微信朋友圈")
                            BehaviorAnalysisUtils.commitShareRegister(context, "微信朋友圈")
                            this@ShareDialog.serverStatistic("APP_SHARE", activityId, "WECHAT_SHARE")
                            shareListener?.invoke("WECHAT_SHARE")
                        }
                        1 -> {
                            //分享到微信好友
                            if (!WeChatTools.getInstance(context).isInstalledWeChat()) {
                                ToastUtil.show(context, "未安装微信，请您先安装微信。")
                                return
                            }
                            if (shareUrl != null && shareUrl!!.isNotEmpty()) {
                                WeChatTools.getInstance(context).share(WeChatTools.FRIENDS, shareUrl!!)
                            } else {
                                WeChatTools.getInstance(context).share(WeChatTools.FRIENDS)
                            }
                            UMCustomEvents(this@ShareDialog, "share_event", "微信好友")
                            BehaviorAnalysisUtils.commitShareRegister(context, "微信好友")
                            this@ShareDialog.serverStatistic("APP_SHARE", activityId, "WECHAT_SHARE")
                            shareListener?.invoke("WECHAT_SHARE")
                        }
                        2 -> {
                            //分享到QQ空间
                            if (shareUrl != null && shareUrl!!.isNotEmpty()) {
                                QQTools.getInstance(context).shareQQZone(shareUrl!!, qqShareListener)
                            } else {
                                QQTools.getInstance(context).shareQQZone(qqShareListener)
                            }
                            UMCustomEvents(this@ShareDialog, "share_event", "QQ空间")
                            // There is no serverStatistic or shareListener call here; both happen
                            // in qqShareListener.onComplete once QQ reports success.
                            BehaviorAnalysisUtils.commitShareRegister(context, "QQ空间")

                        }
                        3 -> {
                            //分享到QQ好友
                            if (shareUrl != null && shareUrl!!.isNotEmpty()) {
                                QQTools.getInstance(context).shareFriends(shareUrl!!, qqShareListener)
                            } else {
                                QQTools.getInstance(context).shareFriends(qqShareListener)
                            }
                            UMCustomEvents(this@ShareDialog, "share_event", "QQ好友")
                            BehaviorAnalysisUtils.commitShareRegister(context, "QQ好友")
                        }
                    }
                    // Reached for every position, including any outside 0 to 3, except after the
                    // early returns taken when WeChat is missing.
                    dismiss()
                }

            })
        }
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
    }

    fun showShareUrl(shareUrl: String?) {
        // show() runs onCreate on first use before the URL is stored, but shareUrl is only read on
        // a later tap, so the click handler sees the value set here.
        show()
        this.shareUrl = shareUrl
        LogUtil.e("WeiXinShare","shareUrl=$shareUrl")
    }

    /**
     * The one-argument overload does not touch activityId, so it keeps whatever value an earlier
     * call to this overload stored.
     */
    fun showShareUrl(shareUrl: String?, activityId: String?) {
        show()
        this.shareUrl = shareUrl
        this.activityId = activityId
        LogUtil.e("WeiXinShare","shareUrl=$shareUrl--->activityId=$activityId")
    }

    /**
     * Created during construction, so it already exists when a click passes it to QQTools. Only
     * onComplete reports a statistic or calls shareListener; cancel and error just show a toast.
     */
    private val qqShareListener = object : IUiListener {
        override fun onComplete(p0: Any?) {
            ToastUtil.show(context, "QQ分享成功")
            this@ShareDialog.serverStatistic("APP_SHARE", activityId, "QQ_SHARE")
            shareListener?.invoke("QQ_SHARE")
        }

        override fun onCancel() {
            ToastUtil.show(context, "QQ分享失败")
        }

        override fun onError(p0: UiError?) {
            try {
                ToastUtil.show(context, "QQ分享错误")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 将QQ分享的Activity回调结果交给QQTools处理
    fun onActivityResultForQQShare(requestCode: Int, resultCode: Int, data: Intent?) {
        // The host Activity must call this from its own onActivityResult; otherwise
        // qqShareListener never hears the outcome of a QQ share.
        QQTools.getInstance(context)
            .onActivityResultForQQShare(requestCode, resultCode, data, qqShareListener)
    }
}
