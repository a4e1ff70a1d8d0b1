/*
 * Shows a centered bug-report dialog that collects a description and a QQ contact and posts them,
 * with device id, bug type and app version, to the server. onCreate sizes the window from the
 * screen, then wires the commit and cancel buttons. Commit checks both fields, builds a
 * FeedbackBUGParam and sends it through HttpRequest with a ProgressSubscriber that is kept in a
 * field. On a successful reply that carries an id, the dialog closes and, if storage permissions
 * are already granted, an UploadDeviceLogDialog is opened whose status is passed on to the
 * listener given to setOnUploadLogStatus.
 */
package com.renterix.app.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.FeedbackBUGParam
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.BugFeedBackResult
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.util.AppInfoUtils
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import pub.devrel.easypermissions.EasyPermissions

class FeedbackDialog : Dialog {

    private val deviceInfoResult: DeviceInfoResult
    /**
     * Placeholder width, overwritten in onCreate before the window is sized.
     */
    private var dialogWidth = 864
    private var description: String? = null
    private var QQ: String? = null
    private val versionCode: Int
    private val versionName: String
    private val deviceId: String
    /**
     * Meant to be TYPE_APP or TYPE_CLOUD_PHONE; it is sent as given, with no check.
     */
    private var bugType: Int
    /**
     * Only checked after a successful submit; this dialog never requests them.
     */
    private val perms: Array<String>

    private var feedbackBugListener: ProgressSubscriber<BugFeedBackResult>? = null

    companion object {

        const val TAG = "FeedbackDialog"

        const val TYPE_APP = 1

        const val TYPE_CLOUD_PHONE = 2

    }

    /**
     * The context must resolve to a BaseActivity through ContextUtil.context2Activity, because
     * feedbackBug casts that result and the cast throws otherwise.
     */
    constructor(context: Context, deviceInfoResult: DeviceInfoResult, type: Int) : super(context) {
        this.deviceInfoResult = deviceInfoResult
        this.versionCode = AppInfoUtils.getVersionCode(context)
        this.versionName = AppInfoUtils.getVerName(context)
        this.deviceId = deviceInfoResult.deviceId
        this.bugType = type
        this.perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * The title flag must be requested before setContentView, and the layout must be set before
     * initEvent looks up views; getScreenWidth runs first because initAttribute reads dialogWidth.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_feed_back)

        getScreenWidth()

        initAttribute()
        initEvent()
    }

    private fun getScreenWidth() {
        val dm = context.resources.displayMetrics
        // Landscape uses heightPixels, so the width always comes from the short side, e.g. a
        // 2340x1080 screen held sideways gives 1080 * 0.80 = 864.
        val screenWidth = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            dm.heightPixels
        else
            dm.widthPixels
        dialogWidth = (screenWidth * 0.80f).toInt()
        LogUtil.e("getScreenWidth", "dialogWidth=$dialogWidth")
    }

    private fun initAttribute() {
        val window = window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.CENTER)
            window.setWindowAnimations(R.style.dialogWindowAnim)

            val size = Point()
            val windowManager = window.windowManager
            val dis = windowManager.defaultDisplay //为获取屏幕宽、高
            dis.getRealSize(size) //统一版本兼容方法

            window.attributes.width = dialogWidth

            // Dims the activity behind the dialog to 30 percent.
            window.attributes.dimAmount = 0.3f
        }
        // A tap outside the dialog cancels it without submitting.
        setCanceledOnTouchOutside(true)
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.commitBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                description = findViewById<EditText>(R.id.descriptionEdit).text.toString().trim()
                QQ = findViewById<EditText>(R.id.qqEdit).text.toString().trim()

                // After trim() neither value can be null, so the empty checks decide; input made
                // only of spaces counts as missing.
                if (description == null || QQ == null || description!!.isEmpty() || QQ!!.isEmpty()) {
                    ToastUtil.show(
                        context,
                        context.getString(R.string.complete_info_hint_text)
                    )
                } else {

                    // The version string is built as "v" plus name plus code in brackets, e.g.
                    // name 2.1.0 and code 35 give "v2.1.0(35)".
                    val param = FeedbackBUGParam(deviceId, bugType, QQ!!, description!!, "v$versionName($versionCode)")
                    feedbackBug(param)

                    Log.e(
                        TAG,
                        "versionCode=$versionCode--->versionName=$versionName--->deviceId=$deviceId--->bugType=$bugType--->QQ=$QQ"
                    )

                }
            }
        })

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun feedbackBug(feedbackBUGParam: FeedbackBUGParam) {
        if (feedbackBugListener == null) {
            // Built once and reused on later submits, so the description sent to
            // BehaviorAnalysisUtils is read from the latest submit rather than the first param.
            feedbackBugListener = object : ProgressSubscriber<BugFeedBackResult>(
                context,
                context.getString(R.string.feedback_bug_hint_text)
            ) {
                // Order on success: toast, analytics with the latest description, dismiss, then
                // the log dialog only when the reply has an id and permissions are held; otherwise
                // nothing further happens.
                override fun onSubscriberNext(retData: BugFeedBackResult?) {
                    LogUtil.e(TAG, "retData=" + retData?.id)
                    ToastUtil.show(context, context.getString(R.string.commit_success_text))
                    BehaviorAnalysisUtils.commitBugFeedBack(
                        context,
                        deviceInfoResult.did,
                        description!!
                    )
                    dismiss()
                    if (retData != null && retData.id != null) {
                        val bugId = retData.id as String
                        if (hasPermissions()) {
                            LogUtil.e(TAG, "have permissions")
                            showUploadLogDialog(bugId)
                        }
                    }
                }

                // The dialog stays open on failure, so the user can edit and submit again with the
                // same subscriber.
                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e(TAG, "errorCode=$errorCode--->msg=$msg")
                    ToastUtil.show(context, context.getString(R.string.commit_fail_text))
                }

            }
        }
        HttpRequest.getInstance(context)
            .feedbackBug(feedbackBUGParam, ContextUtil.context2Activity(context) as BaseActivity, feedbackBugListener!!)
    }

    private var uploadDeviceDialog: UploadDeviceLogDialog? = null

    /**
     * The upload dialog is created once and only while the activity is alive; if it is not,
     * nothing is shown and creation is tried again on the next call, while later calls reuse the
     * dialog with the new bugId.
     */
    private fun showUploadLogDialog(bugId: String) {
        if (uploadDeviceDialog == null) {
            if (ContextUtil.isActivityAlive(ContextUtil.context2Activity(context))) {
                uploadDeviceDialog = UploadDeviceLogDialog(context)
                // The lambda's bugId is the one reported by the upload dialog, not the outer
                // parameter.
                uploadDeviceDialog!!.setOnUploadStatus { status, bugId ->
                    onUploadLogStatus?.invoke(status, bugId)
                }
            }
        }
        if (uploadDeviceDialog != null) {
            uploadDeviceDialog!!.show(bugId)
        }
    }

    /**
     * While unset, upload status reports are dropped.
     */
    private var onUploadLogStatus: ((status: Int, bugId: String) -> Unit)? = null

    fun setOnUploadLogStatus(listener: (status: Int, bugId: String) -> Unit) {
        onUploadLogStatus = listener
    }

    /**
     * Both read and write storage permissions must be granted for this to be true.
     */
    fun hasPermissions(): Boolean {
        return EasyPermissions.hasPermissions(context, *perms)
    }

}
