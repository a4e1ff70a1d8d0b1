/*
 * Popup offering three status options (typeAll, typeProcessing, typeComplete) whose clicks all go
 * to one listener supplied by the caller.
 */
package com.renterix.app.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.renterix.app.R

class BugStatusPopupWindow(private val context: Context) :
    BasePopupWindow(context), PopupWindow.OnDismissListener {

    private var typeAll: TextView? = null
    private var typeProcessing: TextView? = null
    private var typeComplete: TextView? = null

    override fun generateCustomView(context: Context): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.popupwindow_bug_status, null, false)
        initEvent(view)
        return view
    }

    override fun onDismiss() {
    }

    /**
     * Only looks up the three option views; no click handling exists until setOnclickListener is
     * called.
     */
    private fun initEvent(customView: View) {
        typeAll = customView.findViewById(R.id.typeAll)
        typeProcessing = customView.findViewById(R.id.typeProcessing)
        typeComplete = customView.findViewById(R.id.typeComplete)
    }

    /**
     * Hands one shared listener to each option view that is set, so the caller's listener must
     * tell the three apart, for example by the clicked view's id.
     */
    fun setOnclickListener(listener: View.OnClickListener) {
        typeAll?.setOnClickListener(listener)
        typeProcessing?.setOnClickListener(listener)
        typeComplete?.setOnClickListener(listener)
    }
}
