/*
 * Shows the user's order records as a paged list with pull-to-refresh, fetched from the server ten
 * items at a time. initView reads the pay-status flag, sets up the list with its empty, error and
 * load-more views, and then requests page 1. Each request builds a new subscriber that remembers
 * the page it asked for. A page 1 response clears the adapter and the local list before adding
 * items, while later pages are appended. The pageNum field is shared by refresh, empty-view taps,
 * load-more and error rollback, so every path that changes it then calls getBusinessRecordList.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.BusinessRecordItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.BusinessRecordResult
import com.renterix.app.model.OrderInfoResult
import com.renterix.app.util.ActivityStackManager
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.activity_business_record.*

class BusinessRecordActivity : BaseUIActivity() {

    companion object {

        private const val TAG = "BusinessRecordActivity"
        /**
         * Intent extra key read in initView; callers that pass true change what the back button
         * does.
         */
        const val PAYSTATUS = "pay_status"


        // 启动活动
        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, BusinessRecordActivity::class.java))
        }

        // 启动活动
        fun starter(ctx: Context, payStatus: Boolean) {
            val intent =  Intent(ctx, BusinessRecordActivity::class.java)
            intent.putExtra(PAYSTATUS, payStatus)
            ctx.startActivity(intent)
        }
    }

    // When true, back press finishes every activity on the stack and opens MainActivity instead of
    // returning to the previous screen.
    private var payStatus = false

    // The page index starts at 1. Refresh and empty-view taps set it back to 1, load-more raises
    // it by one, and a failed later page lowers it again.
    private var pageNum = 1
    private var linearLayoutManager = LinearLayoutManager(this)
    private lateinit var adapter: RecyclerArrayAdapter<OrderInfoResult>
    // Holds the same items as the adapter; both are cleared together when page 1 arrives.
    private var list: MutableList<OrderInfoResult> = mutableListOf()
    // Sent as the request size and also used by isShowLoadView to decide whether another page may
    // exist.
    private val pageSize = 10
    override fun initView() {
        super.initView()
        // When the extra is missing this is false, so the default back behaviour applies.
        payStatus = intent.getBooleanExtra(PAYSTATUS, false)
        initRecyclerView()
        getBusinessRecordList()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_business_record
    }

    override fun getTitleId(): Int {
        return R.string.business_record_title
    }

    override fun onBackPressed() {
        if (payStatus){
            ActivityStackManager.INSTANCE.finishAllActivity()
            MainActivity.starter(this)
        }else{
            super.onBackPressed()
        }
    }

    private fun initRecyclerView() {
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        // Shows the spinner right away because the first request starts at the end of initView.
        recyclerView.setRefreshing(true)
        adapter = object : RecyclerArrayAdapter<OrderInfoResult>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                return BusinessRecordItemHolder(parent!!)
            }
        }
        recyclerView.setAdapterWithProgress(adapter)
        // Both error callbacks call resumeMore, which takes the footer back out of its paused
        // state after a failed page.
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
                //下拉刷新
                pageNum = 1
                getBusinessRecordList()
            }
        })
        val hintText: TextView = recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText)
        hintText.text = getString(R.string.wd_not_business_record)
        val hintImg: ImageView = recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg)
        hintImg.visibility = View.VISIBLE
        hintImg.setBackgroundResource(R.drawable.placeholder_wudingdan)
        recyclerView.emptyView?.setOnClickListener {
            //无数据点击刷新
            pageNum = 1
            getBusinessRecordList()
        }

        // The list is still empty here, so the empty view is shown until the first response
        // arrives.
        recyclerView.showEmpty()
        adapter.addAll(list)
    }

    // Only installs the no-more and load-more footers when a page returned at least pageSize
    // items; it is called only for page 1 responses. For example, 10 items installs the footer,
    // and showing it moves pageNum to 2 and fetches again, while 7 items installs nothing. A null
    // list returns at once.
    fun isShowLoadView(retData: List<OrderInfoResult>?) {
        if (retData == null) {
            return
        }
        if (retData.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {}

                override fun onNoMoreClick() {}
            })
            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Incremented before the fetch so the request carries the next page; a failure
                    // lowers it back.
                    pageNum++
                    getBusinessRecordList()
                }

                override fun onMoreClick() {}
            })
        }
    }

    //查询个人订单
    private var getBusinessRecordListener: HttpSimpleSubscriber<BusinessRecordResult>? = null

    // A subscriber is created again for every page. Its callbacks ignore a response whose page
    // no longer matches the current one.
    private fun getBusinessRecordList() {
        // Only the first page shows the pull spinner; later pages load through the footer.
        if (pageNum == 1) {
            recyclerView.setRefreshing(true)
        }
        // Captured per request so stale responses can be dropped. For example, if the user
        // refreshes while page 3 loads, pageNum becomes 1 and the late page 3 reply, with
        // requestPage 3, is ignored.
        val requestPage = pageNum
        getBusinessRecordListener =
            object : HttpSimpleSubscriber<BusinessRecordResult>(this@BusinessRecordActivity) {
                override fun onSubscriberNext(retData: BusinessRecordResult?) {
                    if (requestPage != pageNum) {
                        return
                    }
                    //查询完成刷新
                    LogUtil.e(TAG, "retData=$retData pageNum=$pageNum")
                    // Page 1 replaces the current content instead of appending to it.
                    if (pageNum == 1) {
                        adapter.clear()
                        list.clear()
                        // Only an empty list shows the empty view; a null orderInfo compares as
                        // not equal to 0, so that branch is skipped.
                        if (retData?.orderInfo?.size == 0) {
                            recyclerView.showEmpty()
                        }
                        isShowLoadView(retData?.orderInfo)
                    }
                    // A null response or a null orderInfo adds nothing.
                    retData?.orderInfo?.let { orderInfo ->
                        list.addAll(orderInfo)
                        adapter.addAll(orderInfo)
                    }
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    if (requestPage != pageNum) {
                        return
                    }
                    //结束加载更多
                    if (pageNum > 1) {
                        pageNum--
                        adapter.pauseMore()
                    }
                    // Runs for every failure of the current page, including page 1.
                    recyclerView.setRefreshing(false)
                    ToastUtil.show(this@BusinessRecordActivity, msg)
                }
            }

        HttpRequest.getInstance(this@BusinessRecordActivity).getBusinessRecordList(
            pageNum,
            pageSize,
            this,
            getBusinessRecordListener
        )
    }
}
