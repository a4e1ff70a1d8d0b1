/*
 * Binds one coupon record to a row of the item_coupon layout in an EasyRecyclerView list. The
 * constructor looks up the row's views once. Each setData call then sets the colours and click
 * handling by whether the coupon is still usable, and fills in the name, value, unit, type label,
 * deadline and acquisition time. Tapping a usable coupon's box hands the bound record to the
 * OnCouponListener supplied by the adapter.
 */
package com.renterix.app.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.CouponResult

class MyCouponItemHolder(private val parent: ViewGroup, onCouponListener: OnCouponListener) : BaseViewHolder<CouponResult>(parent, R.layout.item_coupon) {

    private var onCouponListener: OnCouponListener? = onCouponListener
    private var couponBox: LinearLayout? = null
    private var couponValue: TextView? = null
    private var couponType: TextView? = null
    private var couponTitle: TextView? = null
    private var deadLine: TextView? = null
    private var createdAtTime: TextView? = null
    private var couponTypeSale: TextView? = null

    /**
     * Callback for taps on a usable coupon; it receives the record captured by the click listener
     * in the latest bind.
     */
    interface OnCouponListener {
        fun usedCoupon(data: CouponResult?);
    }

    /**
     * Each child view is looked up once per holder, so later binds reuse these references instead
     * of searching the row again.
     */
    init {
        couponBox = getView(R.id.couponBox)
        couponValue = getView(R.id.couponValue)
        couponType = getView(R.id.couponType)
        couponTitle = getView(R.id.couponTitle)
        deadLine = getView(R.id.deadLine)
        createdAtTime = getView(R.id.createdAtTime)
        couponTypeSale = getView(R.id.coupon_type_Sale)

    }

    override fun setData(data: CouponResult?) {
        super.setData(data)

        if (data != null) {
            // A coupon counts as usable only when neither flag equals 1; for example, isDead 0
            // with isUsed 1 takes the greyed branch.
            if (data.isDead != 1 && data.isUsed != 1) {
                couponTitle?.setTextColor(parent.context.resources.getColor(R.color.wd_one_level_title))
                deadLine?.setTextColor(parent.context.resources.getColor(R.color.wd_three_level_title))
                createdAtTime?.setTextColor(parent.context.resources.getColor(R.color.wd_three_level_title))
                couponTypeSale?.setTextColor(parent.context.resources.getColor(R.color.wd_button_press))
                couponValue?.setTextColor(parent.context.resources.getColor(R.color.wd_button_press))
                couponType?.setTextColor(parent.context.resources.getColor(R.color.wd_three_level_title))
                couponBox?.setEnabled(true)
                // A new listener is set on every bind so the captured data is the record now
                // shown, not one from an earlier bind of this reused row.
                couponBox?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onCouponListener?.usedCoupon(data)
                    }
                })

            } else {
                couponTitle?.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))
                deadLine?.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))
                createdAtTime?.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))
                couponTypeSale?.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))
                couponValue?.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))
                couponType?.setTextColor(parent.context.resources.getColor(R.color.wd_assist_char))
                // Rows are reused, so the listener must be cleared here; otherwise a row that once
                // showed a usable coupon would still report taps with that old record.
                couponBox?.setEnabled(false)
                couponBox?.setOnClickListener(null)
            }
            couponTitle?.setText(data.name)
            // Type 2 is a cash coupon (value in cents); other types are percent discounts
            if (data.couponType == 2) {
                couponTypeSale?.setText(parent.context.resources.getString(R.string.wd_yuan_unit))
                // Cash values are divided by 100 and shown with one decimal place, e.g.
                // couponValue 1250 shows 12.5.
                couponValue?.setText(String.format("%.1f", data.couponValue / 100f))
                couponType?.setText(parent.context.resources.getString(R.string.cash_coupon))
            } else {
                couponTypeSale?.setText(parent.context.resources.getString(R.string.wd_percent_unit))
                // Percent types are divided by 10 instead, e.g. 85 shows 8.5 next to the percent
                // unit string.
                couponValue?.setText(String.format("%.1f", data.couponValue / 10f))
                couponType?.setText(parent.context.resources.getString(R.string.percent_coupon))
            }
            // The raw deadline and createdAt values are passed as format arguments to the string
            // templates, with no date parsing here.
            deadLine?.setText(String.format(parent.context.resources.getString(R.string.term_of_validity_to_text), data.deadline))
            createdAtTime?.setText(String.format(parent.context.resources.getString(R.string.acquisition_time_text), data.createdAt))

        }
    }


}
