/*
 * Supplies the common setup for the app's screens on top of RxAppCompatActivity. onCreate runs in
 * a fixed order: light status bar on API 23 and above, then the content view from either a binding
 * root or a layout id, then registration with ActivityStackManager, and only then the subclass's
 * initView and initEvent. Subclasses choose the content path by overriding userViewBinding. The
 * loading and notice dialogs are created on first use and reused after that, and onDestroy
 * unregisters the activity from the stack manager.
 */
package com.renterix.app.activitys

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import com.renterix.app.dialog.LoadingDialog
import com.renterix.app.dialog.NoticeDialog
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.UpDataResult
import com.renterix.app.util.ActivityStackManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {

    private var loadingDialog: LoadingDialog? = null
    private var noticeDialog: NoticeDialog? = null
    private var isUpAppHint = false
    private var appUpdateListener: HttpSimpleSubscriber<UpDataResult>? = null

    abstract fun getLayoutId(): Int
    abstract fun initView()

    open fun initEvent() {}
    open fun getViewBindingView(): View? {
        return null
    }

    open fun userViewBinding(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag needs API 23; it makes the status bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // On the binding path, a null view throws instead of falling back to the layout id.
        if (userViewBinding()) {
            val viewBindingView = getViewBindingView()
                ?: throw Resources.NotFoundException("viewBindingView not found!")
            setContentView(viewBindingView)
        } else {
            // On the layout path, 0 means no layout was given, so it throws at once.
            if (getLayoutId() == 0)
                throw Resources.NotFoundException("res ID not found!")
            else
                setContentView(getLayoutId())
        }
        ActivityStackManager.INSTANCE.pushOneActivity(this)
        // Runs after setContentView, so subclasses can find their views here.
        initView()
        initEvent()
    }

    /**
     * Any isRead other than 0 skips the dialog and calls appIsUpDate(false). The cancel listener
     * is attached only when the dialog is first created.
     */
    fun showNoticeDialog(id: String? = "0", title: String?, msg: String?, type: String?, isRead: Int) {
        if (isRead != 0) {
            appIsUpDate(false)
        } else {
            if (noticeDialog == null) {
                noticeDialog = NoticeDialog(this)
                noticeDialog?.setOnCancelListener {
                    appIsUpDate(false)
                }
            }
            noticeDialog?.show()
            noticeDialog?.setMsg(id, title, msg)
        }
    }

    fun appIsUpDate(isShow: Boolean) {
    }


    /**
     * flag sets whether the dialog can be cancelled, and tip is passed through to
     * LoadingDialog.showLoading.
     */
    fun showLoading(flag: Boolean = true, tip: String? = null) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.showLoading(tip)
        loadingDialog?.setCancelable(flag)
    }

    fun dismissLoading() {
        // Does nothing if showLoading has never been called.
        loadingDialog?.dismissLoading()
    }

    override fun onDestroy() {
        // Unregisters before the framework teardown, matching the push in onCreate.
        ActivityStackManager.INSTANCE.removeActivity(this)
        super.onDestroy()
    }
}
