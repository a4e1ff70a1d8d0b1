/*
 * Shows the user's coupons in a paged, pull-to-refresh list that is fetched through
 * HttpRequest.getUserCouponList ten at a time. initView reads the launch flag, builds the list,
 * then requests page one. Refresh and empty-view taps reset pageNum to 1 and request again, while
 * the adapter's load-more view raises pageNum. Each response is appended to both the adapter and
 * the list field, and page one first clears them. A coupon reported by a row's holder either opens
 * BuyPackageActivity or goes back to the caller as an activity result, depending on how the screen
 * was started.
 */
package com.renterix.app.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.MyCouponItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.CouponListResult
import com.renterix.app.model.CouponResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_coupon.*

class MyCouponActivity : BaseUIActivity() {

    // Assigned in initRecyclerView, which initView runs before the first request, so response
    // callbacks always find it set.
    private lateinit var adapter : RecyclerArrayAdapter<CouponResult> // 适配器

    private val linearLayoutManager = LinearLayoutManager(this)

    // Kept in step with the adapter's rows: both are cleared when page one arrives and both
    // receive every page's coupons.
    private var list: MutableList<CouponResult?> = mutableListOf() // 优惠券列表数据

    // Replaced on every getCouponList call, so only the newest request's subscriber is held.
    private var getCouponListListener: HttpSimpleSubscriber<CouponListResult>? = null // 获取优惠券

    // 1 when started through starter and 0 otherwise, since getIntExtra falls back to 0;
    // usedCoupon branches on it.
    private var resultFlag = 0

    companion object {
        const val TAG = "MyCouponActivity"

        const val CouponResult = "couponResult"

        /**
         * Passed by starterForResult as the request code.
         */
        const val REQUESTCODE = 200

        private const val ForResultFlag = "forResultFlag"

        /**
         * Sets the flag to 1, so a chosen coupon opens BuyPackageActivity instead of being
         * returned.
         */
        fun starter(ctx: Context) {
            val intent = Intent(ctx, MyCouponActivity::class.java)
            intent.putExtra(ForResultFlag, 1)
            ctx.startActivity(intent)
        }

        /**
         * Adds no flag, so resultFlag stays 0 and a chosen coupon is handed back with RESULT_OK
         * under the key "couponResult".
         */
        fun starterForResult(activity: BaseActivity) {
            val intent = Intent(activity, MyCouponActivity::class.java)
            activity.startActivityForResult(intent, REQUESTCODE)
        }
    }

    override fun getTitleId(): Int = R.string.wd_coupon_list

    override fun getContentViewId(): Int = R.layout.activity_my_coupon

    // One-based page last requested: load-more raises it, refresh and empty-view taps reset it to
    // 1, and a failed later page lowers it again.
    private var pageNum = 1
    private val pageSize = 10

    override fun initView() {
        super.initView()
        resultFlag = intent.getIntExtra(ForResultFlag, 0)
        initRecyclerView()
        getCouponList()
    }

    private fun initRecyclerView() {
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        // The spinner shows at once because the first request is sent at the end of initView.
        recyclerView.setRefreshing(true)

        adapter =
            object : RecyclerArrayAdapter<CouponResult>(this) {
                override fun OnCreateViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): BaseViewHolder<*> {
                    // Every row shares onCouponListener, so a choice in any row lands in
                    // usedCoupon.
                    return MyCouponItemHolder(parent!!, onCouponListener)
                }
            }

            recyclerView.setAdapterWithProgress(adapter)
            // Both showing and tapping the error view call resumeMore, which re-arms loading after
            // a failed page.
            adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorShow() {
                    adapter.resumeMore()
                }

                override fun onErrorClick() {
                    adapter.resumeMore()
                }
            })

            recyclerView.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    pageNum = 1
                    getCouponList()
                }
            })

            var textView: TextView = recyclerView.emptyView.findViewById(com.jallero.cloudphone.R.id.hintText)
            textView.text =getString(R.string.wd_not_coupon)
            var imgView: ImageView = recyclerView.emptyView.findViewById(com.jallero.cloudphone.R.id.hintImg)
            imgView.visibility = View.VISIBLE
            imgView.setBackgroundResource(R.drawable.placeholder_wuyouhui)
            // Tapping the empty placeholder reloads from page one.
            recyclerView.emptyView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    pageNum = 1

                    getCouponList()
                }
            })
            recyclerView.showEmpty()

            // list is still empty here, so this adds no rows.
            adapter.addAll(list)

    }

    private fun getCouponList() {
        // Only page one shows the pull-to-refresh spinner; later pages appear through the
        // adapter's load-more view.
        if (pageNum == 1) {
            recyclerView.setRefreshing(true)
        }
        // The subscriber is built again for every page. Its callbacks ignore a response whose
        // page no longer matches the current one.
        val requestPage = pageNum
        getCouponListListener = object :
            HttpSimpleSubscriber<CouponListResult>(this) {
            override fun onSubscriberNext(retData: CouponListResult?) {
                if (requestPage != pageNum) {
                    return
                }
                LogUtil.e(TAG, "retData=${retData?.toString()} pageNum=${pageNum}")

                if (retData != null) {
                    // Page one replaces everything: a refresh after three pages (30 rows) clears
                    // both collections before adding the new rows.
                    if (pageNum == 1) {
                        adapter.clear()
                        list.clear()
                        // Only an empty list shows the placeholder; a null coupon list does not.
                        if (retData.coupon?.size == 0) {
                            recyclerView.showEmpty()
                        }
                        isShowLoadView(retData.coupon)
                    }

                    // A null coupon list adds nothing to list.
                    list.addAll(retData.coupon ?: emptyList())
                    adapter.addAll(retData.coupon)
                } else {
                    ToastUtil.show(
                        this@MyCouponActivity,
                        getString(R.string.data_is_empty_text)
                    )
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum) {
                    return
                }
                // Steps back so a retry asks for the same page: a failed page 3 leaves pageNum at
                // 2 and pauses load-more until resumeMore.
                if (pageNum > 1) {
                    pageNum--
                    adapter.pauseMore()
                }
                recyclerView.setRefreshing(false)
                ToastUtil.show(this@MyCouponActivity, msg)
            }
        }
        LogUtil.e(TAG, "getUserActiveList pageNum=${pageNum}")
        HttpRequest.getInstance(this)
            .getUserCouponList(pageNum, pageSize, 0, this, getCouponListListener)
    }

    // Called only for page one, it arms load-more only when that page is full. For example, 10
    // rows with a pageSize of 10 register the views, while 4 rows register none.
    fun isShowLoadView(retData: List<CouponResult>?) {
        if (retData == null) {
            return
        }
        if (retData.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore,object :RecyclerArrayAdapter.OnNoMoreListener{
                override fun onNoMoreShow() {

                }

                override fun onNoMoreClick() {

                }

            })
            adapter.setMore(R.layout.view_more,object :RecyclerArrayAdapter.OnMoreListener{
                override fun onMoreShow() {
                    // Each time the load-more view is shown, the next page is requested. A
                    // response that arrives after pageNum has moved on is dropped by the guard.
                    pageNum++
                    LogUtil.e(TAG, "setMore pageNum=${pageNum}")
                    getCouponList()
                }

                override fun onMoreClick() {

                }
            })
        }
    }

    private val onCouponListener = object : MyCouponItemHolder.OnCouponListener {

        // A null coupon only shows a toast, and the screen stays open.
        override fun usedCoupon(couponResult: CouponResult?) {
            if (couponResult != null) {
                if (resultFlag == 1) {
                    BuyPackageActivity.starter(this@MyCouponActivity,couponResult)
                } else {
                    val intent = Intent()
                    intent.putExtra(CouponResult, couponResult)

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                ToastUtil.show(this@MyCouponActivity, getString(R.string.data_is_empty_text))
            }
        }
    }

}
