/*
 * Shows the user's submitted bug reports in a paged list that loads more as it scrolls, with a
 * toolbar text button that switches between two status filters. initView sets up the button and
 * the list, then requests page 1. getFeedbackList sends each request with the current pageNum and
 * listType; on page 1 its success callback resets the list and calls isShowLoadView, which turns
 * on load-more when a full page arrives. Refresh, the empty view, the toggle and load-more all
 * change the shared pageNum and listType before they request again.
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
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.BugRecordItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.BugResult
import com.renterix.app.model.FeedbackResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import com.trello.rxlifecycle2.LifecycleProvider

class BugRecordActivity : BaseUIActivity() {
    companion object {
        private const val TAG = "BugRecordActivity"

        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, BugRecordActivity::class.java))
        }
    }

    private var pageNum = 1
    private val pageSize: Int = 10
    /**
     * The first request sends status 0. After that the toggle sets 1 or 2, and refresh and
     * load-more reuse whatever value is current.
     */
    private var listType = 0
    private val linearLayoutManager = LinearLayoutManager(this)
    private lateinit var adapter: RecyclerArrayAdapter<BugResult>
    private var list = ArrayList<BugResult>()
    /**
     * Holds only the most recent subscriber, because each getFeedbackList call replaces it.
     */
    private var getFeedbackListListener: HttpSimpleSubscriber<FeedbackResult>? = null

    /**
     * The button starts out showing the deal text, so the first click shows no_deal and selects
     * status 2. If the text matches neither string, listType stays the same but page 1 is still
     * reloaded.
     */
    private val rightBtnClick = View.OnClickListener { v ->
        val view = v as TextView
        val str = view.text
        if (str == no_deal) {
            view.text = deal
            listType = 1
        } else if (str == deal) {
            view.text = no_deal
            listType = 2
        }
        // Resetting the page before requesting makes any response still in flight for the old page
        // or filter fail the staleness check in the subscriber.
        pageNum = 1
        getFeedbackList(listType)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_bug_record
    }

    override fun getTitleId(): Int {
        return R.string.bug_record_title
    }

    override fun initView() {
        super.initView()

        setRightText(deal, rightBtnClick)
        initRecyclerView()
        getFeedbackList(listType)
    }

    private fun initRecyclerView() {
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<EasyRecyclerView?>(R.id.recyclerView).setLayoutManager(linearLayoutManager)
        findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshingColorResources(R.color.colorPrimary)
        findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshing(true)

        adapter = object : RecyclerArrayAdapter<BugResult>(this@BugRecordActivity) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                return BugRecordItemHolder(parent!!)
            }
        }
        findViewById<EasyRecyclerView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        // Both error callbacks call resumeMore so the load-more footer can fire again after an
        // error.
        adapter.setError(R.layout.view_error, object :
                RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })
        findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                getFeedbackList(listType)
            }
        })

        findViewById<EasyRecyclerView?>(R.id.recyclerView).emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText)
                .text = getString(R.string.wd_not_feedback_problem)
        findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).setVisibility(View.VISIBLE)
        findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).setBackgroundResource(R.drawable.placeholder_wufankui)

        findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView?.setOnClickListener(View.OnClickListener {
            pageNum = 1
            getFeedbackList(listType)
        })
        // The empty view shows first. adapter.addAll(list) adds nothing yet because list starts
        // empty; the first response fills it.
        findViewById<EasyRecyclerView>(R.id.recyclerView).showEmpty()
        adapter.addAll(list)
    }

    private fun getFeedbackList(status: Int) {
        if (pageNum == 1) {
            findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshing(true)
        }

        // The subscriber is built again for every request. Its callbacks ignore a response whose
        // page or filter no longer matches the current one.
        val requestPage = pageNum
        getFeedbackListListener = object : HttpSimpleSubscriber<FeedbackResult>(this) {
            override fun onSubscriberNext(retData: FeedbackResult?) {
                // requestPage is captured when the request starts. Example: page 2 is in flight, a
                // refresh sets pageNum to 1, and the late page 2 reply compares 2 against 1 and is
                // dropped.
                if (requestPage != pageNum || status != listType) {
                    return
                }
                LogUtil.e(TAG, "retData=" + retData?.bugs?.size + " pageNum=" + pageNum)

                val list = retData?.bugs
                // The first page replaces both the adapter contents and the backing list.
                // showEmpty runs only for a non-null, empty result, so a null result clears the
                // list without calling it.
                if (pageNum == 1) {
                    adapter.clear()
                    this@BugRecordActivity.list.clear()
                    if (list != null) {
                        if (list.size == 0) {
                            findViewById<EasyRecyclerView>(R.id.recyclerView).showEmpty()
                        }
                    }
                    // Load-more is set up only from first-page results. Later pages just append.
                    isShowLoadView(list)
                }

                if (list != null) {
                    this@BugRecordActivity.list.addAll(list)
                    adapter.addAll(list)
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum || status != listType) {
                    return
                }
                // A failed later page rolls pageNum back, so the next onMoreShow asks for the same
                // page again. Example: page 3 fails, pageNum drops to 2, and the next scroll
                // raises it to 3 again. A failed first page keeps pageNum at 1.
                if (pageNum > 1) {
                    --pageNum
                    adapter.pauseMore()
                }
                findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshing(false)
                ToastUtil.show(this@BugRecordActivity, msg)
            }
        }

        LogUtil.e("BugRecordActivity", "getUserActiveList pageNum=" + pageNum)
        // The call sends the current page, the fixed page size of 10 and the chosen status, bound
        // to this activity's lifecycle.
        HttpRequest.getInstance(this@BugRecordActivity).getFeedbackList(pageNum, pageSize, status,
                this as LifecycleProvider<Any>,
                getFeedbackListListener)
    }

    fun isShowLoadView(bugList: List<BugResult>?) {
        bugList ?: return

        // Only a full page (10 or more items) registers the no-more and more footers. Example: 10
        // items arrive, so onMoreShow raises pageNum to 2 and requests the next page. With 7
        // items, no footer is set.
        if (bugList.size >= pageSize) {
            // 显示footer
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {}

                override fun onNoMoreClick() {}
            })
            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    ++pageNum
                    getFeedbackList(listType)
                }

                override fun onMoreClick() {}
            })
        }
    }

    /**
     * Both getters read the string resource on every access, so rightBtnClick compares against the
     * current localized text.
     */
    private val deal: String
        get() = getString(R.string.wd_processed)

    private val no_deal: String
        get() = getString(R.string.wd_no_processed)
}
