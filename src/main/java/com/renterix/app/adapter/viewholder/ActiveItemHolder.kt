/*
 * Fills an item_active row from one activation code record, using the BaseViewHolder of the
 * easyrecyclerview library. Child views are looked up once in init and kept in fields. setData
 * writes the type, code, duration and validity text, turning durationType into a localized unit
 * name. It then picks the icon, text colors, opacity and clickability by whether the code is
 * unused and not expired. Only usable codes get a click listener, and that listener passes the
 * record to the OnActiveCodeListener given at construction.
 */
package com.renterix.app.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.ActiveCodeInfo

/**
 * parent is kept to reach string and color resources through its context.
 */
class ActiveItemHolder(private val parent: ViewGroup, private var onActiveCodeListener: OnActiveCodeListener) : BaseViewHolder<ActiveCodeInfo>(parent, R.layout.item_active) {

    private var codeIdentity: ImageView? = null //激活码状态标志
    private var activeBox: LinearLayout? = null //激活码盒子
    private var activeType: TextView? = null //激活码类型
    private var activeCode: TextView? = null //激活码
    private var durationTime: TextView? = null //时长
    private var termValidity: TextView? = null //有效期

    /**
     * These lookups run once per holder; setData only updates what they return.
     */
    init {
        codeIdentity = getView<ImageView>(R.id.codeIdentity)
        activeBox = getView<LinearLayout>(R.id.activeBox)
        activeType = getView<TextView>(R.id.activeType)
        activeCode = getView<TextView>(R.id.activeCode)
        durationTime = getView<TextView>(R.id.durationTime)
        termValidity = getView<TextView>(R.id.termValidity)
    }

    override fun setData(data: ActiveCodeInfo?) {
        super.setData(data)
        if (activeType!=null)
            activeType!!.text = data?.typeName

        if (activeCode!=null)
            activeCode!!.text = data?.code

        // Known durationType values map to their unit text, and null or any other value falls back
        // to the day text. For example, "week" with duration 2 formats wd_time with 2 and the week
        // text.
        val timeUnits : String
        when(data?.durationType) {
            "hour" -> timeUnits = parent.context.resources.getString(R.string.hour_text)
            "day" -> timeUnits = parent.context.resources.getString(R.string.day_text)
            "week" -> timeUnits = parent.context.resources.getString(R.string.week_text)
            "month" -> timeUnits = parent.context.resources.getString(R.string.month_text)
            "quarter" -> timeUnits = parent.context.resources.getString(R.string.quarter_text)
            "year" -> timeUnits = parent.context.resources.getString(R.string.year_text)
            "minute" -> timeUnits = parent.context.resources.getString(R.string.minute_text)
            else -> timeUnits = parent.context.resources.getString(R.string.day_text)
        }

        if (durationTime!=null) {
            durationTime!!.text = String.format(parent.context.resources.getString(R.string.wd_time),data?.duration,timeUnits )
        }

        if (termValidity!=null) {
            termValidity!!.text = String.format(parent.context.resources.getString(R.string.wd_term_validity), data?.createdAt, data?.deadline)
        }

        // A code counts as usable only when isUsed and isDead are both 0; a null record takes the
        // dimmed branch.
        if (data != null && data.isUsed == 0 && data.isDead == 0) {
            // codeType values below 0 or above 10 get jihuoma_icon_chaoji, and 0 to 10 inclusive
            // get jihuoma_icon_putong. For example, 11 and -1 give the first icon and 10 gives the
            // second.
            if ((data.codeType < 0) || (10 < data.codeType))
                codeIdentity?.setImageResource(R.drawable.jihuoma_icon_chaoji)
            else
                codeIdentity?.setImageResource(R.drawable.jihuoma_icon_putong)
            if (activeType!=null)
                activeType!!.setTextColor(parent.context.resources.getColor(R.color.wd_one_level_title))

            if (activeCode!=null)
                activeCode!!.setTextColor(parent.context.resources.getColor(R.color.wd_one_level_title))

            if (durationTime!=null)
                durationTime!!.setTextColor(parent.context.resources.getColor(R.color.wd_three_level_title))

            if (termValidity!=null)
                termValidity!!.setTextColor(parent.context.resources.getColor(R.color.wd_three_level_title))

            // The click listener is set again on every bind and captures the current record, so a
            // recycled holder reports the record it now shows.
            if (activeBox!=null) {
                activeBox!!.alpha = 1f
                activeBox!!.isClickable = true
                activeBox!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onActiveCodeListener.usedActiveCode(data)
                    }
                })
            }
        } else {
            codeIdentity?.setImageResource(R.drawable.jihuoma_icon_bukeyong)
            if (activeType!=null)
                activeType!!.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))

            if (activeCode!=null)
                activeCode!!.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))

            if (durationTime!=null)
                durationTime!!.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))

            if (termValidity!=null)
                termValidity!!.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))

            // Unusable codes are drawn at 70% opacity and marked not clickable.
            if (activeBox!=null) {
                activeBox!!.alpha = 0.7f
                activeBox!!.isClickable = false
            }
        }
    }

    /**
     * Receives the record of a tapped usable code.
     */
    interface OnActiveCodeListener {
        fun usedActiveCode(data: ActiveCodeInfo?)
    }
}
