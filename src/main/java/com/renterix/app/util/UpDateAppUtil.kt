/*
 * Shows an app-update prompt and downloads the new package through AllenVersionChecker, using the
 * app's own dialog layouts. upApp turns an UpDataResult into UIData whose versionBundle carries
 * the version name and the isUpgrade flag. The version dialog reads those values back to fill its
 * text and to decide whether the user may dismiss it. The download dialog is built once and then
 * refreshed through updateUI with the current progress. The instance is shared through getInstance
 * and keeps the Context it was first created with.
 */
package com.renterix.app.util

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.renterix.app.R
import com.renterix.app.dialog.BaseDialog
import com.renterix.app.model.UpDataResult

class UpDateAppUtil(private val context: Context) {
    companion object{
        @Volatile
        var instance: UpDateAppUtil? = null
        fun getInstance(context: Context): UpDateAppUtil {
            if (instance == null) {
                synchronized(UpDateAppUtil::class) {
                    if (instance == null)
                        instance = UpDateAppUtil(context)
                }
            }
            return instance!!
        }
    }
    fun upApp(app: UpDataResult){
        LogUtil.e("UPAPP",  "app=${app}")
        // downloadOnly goes straight to the given UIData instead of a version request; the system
        // notification is off and the custom downloading dialog is shown instead. The mission runs
        // with the Context held by this instance, not one passed per call.
        AllenVersionChecker.getInstance().downloadOnly(crateUIData(app)).setShowNotification(false).setShowDownloadingDialog(true).setForceRedownload(true).setCustomVersionDialogListener(CreateCustomVersionDialog()).setCustomDownloadingDialogListener(CreateCustomDownloadDialog()).executeMission(context);
    }
    private fun crateUIData(app: UpDataResult): UIData {
        val uiData = UIData.create()
        uiData.title = "发现新版本"
        uiData.downloadUrl = app.url
        uiData.content = app.desc
        // These two keys are the contract with CreateCustomVersionDialog, which reads "isUpgrade"
        // with getInt and "versionName" with a "v0.0.0" default.
        uiData.versionBundle.putString("versionName",app.versionName)
        uiData.versionBundle.putInt("isUpgrade",app.isUpgrade)
        return uiData
    }


    inner class CreateCustomVersionDialog:CustomVersionDialogListener{
        override fun getCustomVersionDialog(
            context: Context?, versionBundle: UIData?
        ): Dialog {
            val baseDialog =
                BaseDialog(context, R.style.BaseDialog, R.layout.dialog_version_explain)
            val window = baseDialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent)
                window.setGravity(Gravity.CENTER)
                window.setWindowAnimations(R.style.dialogWindowAnim)
                val size = Point()
                window.windowManager.defaultDisplay.getRealSize(size)
                val p = window.attributes // 获取对话框当前的参数值
                // Dialog width is 0.66 of the real screen width, truncated: a 1080-pixel-wide
                // display gives 712 pixels.
                p.width = (size.x * 0.66f).toInt()
                p.dimAmount = 0.3f
            }
            baseDialog.setCanceledOnTouchOutside(false)
            // isUpgrade is null when no UIData or bundle arrives, which counts as not 1, so the
            // dialog stays cancelable; only the value 1 makes it non-cancelable.
            val isUpgrade = versionBundle?.versionBundle?.getInt("isUpgrade")
            if(isUpgrade == 1){
                baseDialog.setCancelable(false)
            }else  baseDialog.setCancelable(true)
            baseDialog.findViewById<TextView>(com.jallero.cloudphone.R.id.tv_title).text = versionBundle?.title
            baseDialog.findViewById<TextView>(R.id.tv_version).text =
                versionBundle?.versionBundle?.getString("versionName","v0.0.0")
            baseDialog.findViewById<TextView>(com.jallero.cloudphone.R.id.tv_msg).text = versionBundle?.content
            baseDialog.findViewById<ImageView>(com.jallero.cloudphone.R.id.close_btn).setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(p0: View?) {
                    // With a forced upgrade the close button keeps the dialog open and posts a
                    // toast on the activity's UI thread when ContextUtil finds an activity;
                    // otherwise it closes the dialog and cancels every mission.
                    if(isUpgrade == 1){
                        ContextUtil.context2Activity(context)?.runOnUiThread {
                            ToastUtil.show(context!!,"该版本需要强制升级哦")
                        }

                    }else{
                        baseDialog.cancel()
                        AllenVersionChecker.getInstance().cancelAllMission(context);
                    }
                }
            })
            return baseDialog
        }
    }

    inner class CreateCustomDownloadDialog:CustomDownloadingDialogListener{
        /**
         * Looks up both views on each call and skips whichever is missing; the text comes from the
         * versionchecklib_progress string formatted with progress as its argument.
         */
        override fun updateUI(dialog: Dialog?, progress: Int, versionBundle: UIData?) {
            val tv_progress=dialog?.findViewById<TextView>(R.id.tv_progress)
            val pb=dialog?.findViewById<ProgressBar>(R.id.pb)
            pb?.progress = progress
            tv_progress?.text = dialog?.context?.getString(R.string.versionchecklib_progress, progress)
        }

        override fun getCustomDownloadingDialog(
            context: Context?,
            progress: Int,
            versionBundle: UIData?
        ): Dialog {
            val baseDialog =
                BaseDialog(context, R.style.BaseDialog, R.layout.dialog_download_progress)
            val window = baseDialog.window
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent)
                window.setGravity(Gravity.CENTER)
                window.setWindowAnimations(R.style.dialogWindowAnim)
                val size = Point()
                window.windowManager.defaultDisplay.getRealSize(size)
                val p = window.attributes // 获取对话框当前的参数值
                p.width = (size.x * 0.66f).toInt()
                p.dimAmount = 0.3f
            }
            baseDialog.setCanceledOnTouchOutside(false)
            // Neither back nor an outside touch can close the download dialog, so the user cannot
            // dismiss it.
            baseDialog.setCancelable(false)
            return baseDialog
        }
    }
}
