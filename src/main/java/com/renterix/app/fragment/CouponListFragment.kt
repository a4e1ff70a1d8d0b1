/*
 * Shows the user's coupons as a paged list, filtered by a type code that the host changes through
 * onSwitchTypeClick. The first request is made in lazyLoad. Pull-to-refresh, a tap on the empty
 * view and a type switch each reset pageNum to 1 and request again. A first-page response replaces
 * the adapter contents and the local list, and a later page is appended to both. When the first
 * page comes back full, load-more is armed: each time the more footer shows, pageNum goes up and
 * the next page is requested. A failed later page steps pageNum back.
 */
package com.renterix.app.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.activitys.CardTicketActivity
import com.renterix.app.adapter.viewholder.MyCouponItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.CouponListResult
import com.renterix.app.model.CouponResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.showToast
import kotlinx.android.synthetic.main.activity_my_coupon.*

//优惠券列表
class CouponListFragment : LazyLoadFragment(),CardTicketActivity.OnFilterTypeListener {
    // Coupons asked for per page; a first page holding fewer than this is treated as the last, so
    // load-more stays off.
    private val pageSize = 10
    // 1-based page for the next request; reset to 1 by refresh, empty-view tap and type switch,
    // raised by load-more and lowered when a later page fails.
    var pageNum = 1
    // Type code sent as isUsed with every request; only onSwitchTypeClick changes it.
    private var listType = 0;

    private lateinit var adapter: RecyclerArrayAdapter<CouponResult>
    // Mirrors what has been added to the adapter and is cleared together with it when a first page
    // arrives.
    private var list : MutableList<CouponResult> = mutableListOf()

    // Built again for every request. Its callbacks ignore a response whose page or list type
    // no longer matches the current one.
    private var getCouponListListener: HttpSimpleSubscriber<CouponListResult>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_coupon
    }

    /**组件初始化**/
    override fun initView() {
        initRecyclerView()
    }

    /**懒加载数据**/
    override fun lazyLoad() {
        getCouponList(listType)
    }

    // Must run before any request, because getCouponList and its callbacks use the lateinit
    // adapter.
    private fun initRecyclerView() {
        var linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        recyclerView.isRefreshing = true

        // Each row holder receives onCouponListener, so coupon taps come back to this fragment.
        adapter = object : RecyclerArrayAdapter<CouponResult>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return MyCouponItemHolder(parent, onCouponListener)
            }
        }

        recyclerView.setAdapterWithProgress(adapter)
        // Showing or tapping the error footer resumes load-more, so the failed page can be asked
        // for again.
        adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })

        recyclerView.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                pageNum = 1
                getCouponList(listType)
            }
        })

        // The empty view gets this screen's hint text and image, and tapping it reloads from page
        // 1.
        recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText).text = getString(R.string.wd_not_coupon)
        recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).visibility = View.VISIBLE
        recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).setBackgroundResource(R.drawable.placeholder_wuyouhui)
        recyclerView.emptyView?.setOnClickListener {
            pageNum = 1
            getCouponList(listType)
        }
        recyclerView.showEmpty()

        // list is only filled by responses, so on a recreated view it puts coupons loaded earlier
        // back into the new adapter.
        adapter.addAll(list)
    }

    // Captures pageNum in requestPage so each callback can tell whether its response is still
    // current.
    private fun getCouponList(isUsed : Int) {
        val ct = context ?: return
        // The spinner is used only for page 1; later pages rely on the more footer.
        if (pageNum == 1) {
            recyclerView.isRefreshing = true
        }
        val requestPage = pageNum
        getCouponListListener = object : HttpSimpleSubscriber<CouponListResult>(ct) {
            override fun onSubscriberNext(retData: CouponListResult?) {
                LogUtil.e(TAG,"retData="+retData.toString()+" pageNum=" +pageNum)
                // Example: the type switches from 0 to 1 while page 1 of type 0 is loading; isUsed
                // 0 differs from listType 1, so the late response is dropped.
                if (requestPage != pageNum || isUsed != listType) {
                    return
                }
                if (null != retData) {
                    if (pageNum == 1) {
                        adapter.clear()
                        list.clear()

                        // A null coupon list does not match size==0, so only an empty non-null
                        // list shows the empty view.
                        if (retData.coupon?.size==0){
                            recyclerView.showEmpty()
                        }

                        // Load-more is decided once, from the size of the first page.
                        isShowLoadView(retData.coupon)
                    }
                    list.addAll(retData.coupon ?: emptyList())
                    adapter.addAll(retData.coupon)
                } else {
                    showToast(getString(R.string.data_is_empty_text))
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum || isUsed != listType) {
                    return
                }
                // Example: load-more moved pageNum from 2 to 3 and that request fails, so pageNum
                // goes back to 2 and load-more is paused.
                if (pageNum > 1) {
                    pageNum--
                    adapter.pauseMore()
                }
                recyclerView.isRefreshing = false
                showToast(msg)
            }
        }
        LogUtil.e(TAG,"getUserActiveList pageNum=" +pageNum)
        HttpRequest.getInstance(ct).getUserCouponList(pageNum,pageSize,isUsed,this,getCouponListListener)
    }

    // Called only for page 1. With pageSize 10, a page of 7 sets nothing, and a page of 10
    // installs the no-more footer and the more listener.
    fun isShowLoadView(retData: MutableList<CouponResult>?){
        if (retData == null){
            return
        }
        if (retData.size<pageSize){

        }else{
            adapter.setNoMore(R.layout.view_nomore,object : RecyclerArrayAdapter.OnNoMoreListener{
                override fun onNoMoreClick() {
                }

                override fun onNoMoreShow() {
                }

            })
            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Example: after a full page 1, the first showing of the footer sets pageNum
                    // to 2 and requests it.
                    pageNum++
                    LogUtil.e(TAG,"setMore pageNum=" +pageNum)
                    getCouponList(listType)
                }

                override fun onMoreClick() {
                }
            })
        }
    }

    // A null coupon shows a toast, and nothing happens when the fragment has no context.
    private val onCouponListener = object : MyCouponItemHolder.OnCouponListener {
        override fun usedCoupon(data: CouponResult?) {
            context?.let {
                if (data != null) {
                    BuyPackageActivity.starter(it,data)
                } else {
                    showToast(getString(R.string.data_is_empty_text))
                }
            }
        }
    }

    // Implements CardTicketActivity.OnFilterTypeListener; going back to page 1 makes the next
    // response replace the current list.
    override fun onSwitchTypeClick(type: Int) {
        pageNum = 1
        listType = type
        getCouponList(listType)
    }

    companion object{
        const val TAG = "CouponListFragment"
    }
}
