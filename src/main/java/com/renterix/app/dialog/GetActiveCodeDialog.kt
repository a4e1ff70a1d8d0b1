/*
 * Shows a fixed-layout dialog about getting an activation code. The dialog is sized to about two
 * thirds of the screen width and cannot be closed by touching outside it. Its close icon dismisses
 * it, and its help button opens HelpActivity while the dialog stays open.
 */
package com.renterix.app.dialog

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.activitys.HelpActivity

class GetActiveCodeDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because the window feature cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_get_active_code)
        initAttribute()
        initView()
        initEvent()
    }

    private fun initAttribute() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
            it.setWindowAnimations(R.style.dialogWindowAnim)
            val display = Point()
            it.windowManager.defaultDisplay.getRealSize(display)
            // The width is 0.67 of the real display width; for example, 1080 gives 723 pixels. The
            // height is left as the layout sets it.
            it.attributes.width = (display.x * 0.67f).toInt()
            it.attributes.dimAmount = 0.3f
        }
        setCanceledOnTouchOutside(false)
    }

    private fun initView() {

    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.helpBtn).setOnClickListener {
            // The dialog is not dismissed here, so it is still showing when the user returns from
            // the help screen.
            HelpActivity.starter(context)
        }
    }
}
