/*
 * Shows one order record in an item_order list row, filling the order number, purchase title,
 * creation time and pay or close time from an OrderInfoResult. The status code picks one of two
 * looks: codes 1 and 2 show a success badge with the paid amount, while 0, 3 and any other value,
 * null included, show a failure badge with the close result. The views are looked up once in init
 * and rebound on every setData call as the holder is recycled.
 */
package com.renterix.app.adapter.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.renterix.app.R
import com.renterix.app.model.OrderInfoResult

class BusinessRecordItemHolder(private val parent: ViewGroup) : BaseViewHolder<OrderInfoResult>(parent, R.layout.item_order) {

    private var orderNo: TextView? = null
    private var orderStatus: TextView? = null
    private var buyType: TextView? = null
    private var orderTime: TextView? = null
    private var payTimeText: TextView? = null
    private var payTime: TextView? = null
    private var payAmountText: TextView? = null
    private var payAmount: TextView? = null

    init {
        orderNo = getView(R.id.orderNo)
        orderStatus = getView(R.id.orderStatus)
        buyType = getView(R.id.buyType)
        orderTime = getView(R.id.orderTime)
        payTimeText = getView(R.id.payTimeText)
        payTime = getView(R.id.payTime)
        payAmountText = getView(R.id.payAmountText)
        payAmount = getView(R.id.payAmount)
    }
    /**
     * super.setData runs first. Each status branch then sets all six status-dependent properties
     * (badge text, background, text colour, amount label, amount value and time label), so a
     * recycled row never keeps the look of the item it showed before.
     */
    override fun setData(data: OrderInfoResult?) {
        super.setData(data)

        orderNo?.text = String.format(parent.context.resources.getString(R.string.order_no_text),data?.orderId)

        // When data is null, data?.status is null too, so it matches no number and lands in the
        // else branch.
        when (data?.status) {
            0 -> {
                orderStatus?.text = parent.context.getString(R.string.transaction_failure_text)
                orderStatus?.setBackgroundResource(R.drawable.wd_business_fail_shape)
                orderStatus?.setTextColor(parent.context.resources.getColor(R.color.wd_file_upload_fail))
                payAmountText?.text =parent.context.getString(R.string.wd_payment_results)
                payAmount?.text = data?.closeResult
                payTimeText?.text =parent.context.getString(R.string.close_time_text)
            }
            1 -> {
                orderStatus?.text = parent.context.getString(R.string.transaction_success_text)
                orderStatus?.setBackgroundResource(R.drawable.wd_business_success_shape)
                orderStatus?.setTextColor(parent.context.resources.getColor(R.color.wd_button_press))
                payAmountText?.text = parent.context.resources.getString(R.string.pay_amount_text)
                // The amount is divided by 100 as a float before formatting, so 1999 becomes
                // "19.99" and 500 becomes "5.0" inside the package_price_text pattern.
                payAmount?.text = String.format(
                    parent.context.getString(R.string.package_price_text),
                    (data!!.amount / 100f).toString()
                )
                payTimeText?.text = parent.context.getString(R.string.payment_time_text)
            }
            2 -> {
                orderStatus?.text = parent.context.getString(R.string.transaction_success_text)
                orderStatus?.setBackgroundResource(R.drawable.wd_business_success_shape)
                orderStatus?.setTextColor(parent.context.resources.getColor(R.color.wd_button_press))
                payAmountText?.text = parent.context.getString(R.string.pay_amount_text)
                // This is the same binding as status 1; the two codes differ in nothing shown in
                // this row.
                payAmount?.text = String.format(parent.context.getString(R.string.package_price_text),(data!!.amount/100f).toString())
                payTimeText?.text = parent.context.getString(R.string.payment_time_text)
            }
            3 -> {
                orderStatus?.text = parent.context.getString(R.string.transaction_failure_text)
                orderStatus?.setBackgroundResource(R.drawable.wd_business_fail_shape)
                orderStatus?.setTextColor(parent.context.resources.getColor(R.color.wd_file_upload_fail))
                payAmountText?.text = parent.context.getString(R.string.wd_payment_results)
                // The !! here is reached only when status equals 3, so data cannot be null at this
                // point.
                payAmount?.text = data!!.closeResult
                payTimeText?.text = parent.context.getString(R.string.close_time_text)
            }
            else -> {
                orderStatus?.text = parent.context.getString(R.string.transaction_failure_text)
                orderStatus?.setBackgroundResource(R.drawable.wd_business_fail_shape)
                orderStatus?.setTextColor(parent.context.resources.getColor(R.color.wd_file_upload_fail))
                payAmountText?.text = parent.context.getString(R.string.wd_payment_results)
                payAmount?.text = data?.closeResult
                payTimeText?.text = parent.context.getString(R.string.close_time_text)
            }
        }
        // These three fields are set after the when for every status. As a result, payTime always
        // shows data.time, whether its label reads as payment time or close time.
        buyType?.text = data?.title
        orderTime?.text = data?.createdAt
        payTime?.text = data?.time

    }
}
