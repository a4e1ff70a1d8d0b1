/*
 * Shows a centred loading overlay with an animated image loaded by Glide and a tip line. The back
 * key can close it, but outside touches cannot. showLoading and dismissLoading check isShowing, so
 * repeated calls do nothing extra.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.GlideApp
import com.renterix.app.R

/*
 * 请求过程的Loading
 */
class LoadingDialog(context: Context):Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE) //不显示标题
        setContentView(R.layout.dialog_loading)

        initAttribute()
        initView()
    }

    private fun initAttribute() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(R.style.LoadingDialogAnimStyle)
            setGravity(Gravity.CENTER)
        }
        setCanceledOnTouchOutside(false)
        // The back key may still close the overlay even though outside touches can't.
        setCancelable(true)
    }

    private fun initView() {
        // This default tip is set only when the dialog is first created.
        findViewById<TextView>(R.id.tipTextView).text = context.getString(R.string.loading_text)
        GlideApp.with(context).load(R.drawable.common_img_loading_gif).into(findViewById<ImageView>(R.id.loadingView))
    }

    fun showLoading(tip: String? = null) {
        if (!isShowing) {
            show()
        }
        // The tip is applied after show(), so on a first call it overrides the default text that
        // onCreate just set. onCreate does not run again, so a later call without a tip keeps the
        // last tip shown.
        tip?.run {
            findViewById<TextView>(R.id.tipTextView).text = this
        }
    }

    fun dismissLoading() {
        if (isShowing) {
            dismiss()
        }
    }
}
