/*
 * Centered dialog that shows a count in a hint text and has a close button and an action button
 * that opens CardTicketActivity; both buttons dismiss it. Callers use showDialog, which shows the
 * dialog first so onCreate has set the layout before the hint is filled in.
 */
package com.renterix.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.renterix.app.R
import com.renterix.app.activitys.CardTicketActivity

class CardTicketExpireDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, or the feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_card_ticket_expire)

        initAttribute()

        initView()

        initEvent()
    }

    private fun initAttribute() {
        val dialogWindow = window
        dialogWindow?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.dialogWindowAnim)
            val point = Point()
            val windowManager = windowManager
            val display = windowManager.defaultDisplay
            display.getRealSize(point)
            // Width is 77% of the real screen width; for example, 1080 px gives 831.
            attributes.width = (point.x * 0.77f).toInt()
            attributes.dimAmount = 0.5f
        }
        // A back press cancels the dialog, but an outside touch does not.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    private fun initView() {
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.clickBtn).setOnClickListener {
            CardTicketActivity.starter(context)
            dismiss()
        }
    }

    fun showDialog(total: Int) {
        // Showing runs onCreate on first use, so the views below exist for findViewById.
        show()

        findViewById<TextView>(R.id.hintTitle).text = String.format(context.getString(R.string.card_ticket_expire_hint), total)

        findViewById<TextView>(R.id.hintDetails).visibility = View.GONE

    }

}
