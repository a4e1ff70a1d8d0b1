/*
 * Shows a paged list of Message events fetched by HttpRequest.getEventList, ten per page, with
 * pull-to-refresh, load-more, empty and error views. pageNum is the shared state: refresh and
 * empty-view taps reset it to 1, the load-more callback raises it, and a failed later page lowers
 * it again. messagesList mirrors the adapter's rows so an item click can find the tapped Message
 * and open EventActivity. The first fetch is made from lazyLoad.
 */
package com.renterix.app.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.activitys.EventActivity
import com.renterix.app.adapter.viewholder.DiscoverItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.Message
import com.renterix.app.model.MessageResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_discover.*

class DiscoverFragment : LazyLoadFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_discover
    }

    companion object {
        const val TAG = "DiscoverFragment"
    }

    private val linearLayoutManager = LinearLayoutManager(context)
    private lateinit var adapter: RecyclerArrayAdapter<Message>
    // One-based number of the page most recently requested.
    private var pageNum = 1
    private val pageSize = 10
    // Kept in step with the adapter: both are cleared on page 1 and both get the same rows
    // appended, so adapter positions index this list.
    private var messagesList: MutableList<Message> = mutableListOf()
    // Holds only the subscriber of the latest request and is replaced on each fetch.
    private var eventListener: HttpSimpleSubscriber<MessageResult>? = null

    override fun initView() {
        backBtn.visibility = View.GONE
        titleText.text = getString(R.string.wd_discover)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        // The spinner runs from setup until the first response arrives.
        recyclerView.isRefreshing = true
        adapter = object : RecyclerArrayAdapter<Message>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return DiscoverItemHolder(parent)
            }

        }
        recyclerView.setAdapterWithProgress(adapter)
        // Both showing and tapping the error footer call resumeMore on the adapter.
        adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })
        // Pull-to-refresh restarts at page 1; that response clears the old rows before adding new
        // ones.
        recyclerView.setRefreshListener {
            pageNum = 1
            getEventList()
        }
        adapter.setOnItemClickListener { position ->
            context?.let {
                val item = messagesList[position]
                EventActivity.starter(item, it)
            }
        }
        // The empty view comes from the library module, so its ids live in that module's R
        val emptyText = recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText)
        emptyText.text = getString(R.string.wd_no_activity_hint)
        val emptyImage = recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg)
        emptyImage.visibility = View.VISIBLE
        emptyImage.setBackgroundResource(R.drawable.placeholder_weidxinxi)

        // Tapping the empty view retries from page 1.
        recyclerView.emptyView?.setOnClickListener {
            pageNum = 1
            getEventList()
        }
        // The list starts with the empty view and messagesList's current rows until lazyLoad's
        // fetch answers.
        recyclerView.showEmpty()
        adapter.addAll(messagesList)
    }

    override fun lazyLoad() {
        LogUtil.e("GXL_lazyLoad", "DiscoverFragment")
        getEventList()
    }

    private fun getEventList() {
        if (pageNum == 1) {
            recyclerView.isRefreshing = true
        }
        // A subscriber is built again for every page. Its callbacks ignore a response whose page
        // no longer matches the current one.
        val requestPage = pageNum
        eventListener = object : HttpSimpleSubscriber<MessageResult>(requireContext()) {
            override fun onSubscriberNext(retData: MessageResult?) {
                if (requestPage != pageNum) {
                    return
                }
                LogUtil.e(TAG, "onSubscriberNext-->retData=$retData")
                val rows = retData?.rows
                // Page 1 replaces the whole list. An empty rows list shows the empty view, while
                // null rows only clear it.
                if (pageNum == 1) {
                    adapter.clear()
                    messagesList.clear()
                    if (rows != null && rows.size == 0) {
                        recyclerView.showEmpty()
                    }
                    isShowLoadView(rows)
                }
                rows?.let {
                    messagesList.addAll(it)
                    adapter.addAll(it)
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum) {
                    return
                }
                // Rolls the page back so the next load-more asks for the same page again. Example:
                // page 3 fails, pageNum drops to 2 and loading pauses; a later load-more raises it
                // to 3 again. A page 1 failure keeps pageNum at 1.
                if (pageNum > 1) {
                    pageNum--
                    adapter.pauseMore()
                }
                recyclerView.isRefreshing = false
                ToastUtil.show(requireContext(), msg)
            }

        }
        HttpRequest.getInstance(requireContext()).getEventList(pageNum, pageSize, this, eventListener)
    }

    fun isShowLoadView(list: List<Message>?) {
        // Load-more footers are set up only when the first page comes back full. Example: 10 rows
        // installs them, while 7 rows leaves none.
        if (list != null && list.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {
                }

                override fun onNoMoreClick() {
                }
            })
            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Each time the more footer appears, the next page is requested.
                    pageNum++
                    LogUtil.e("BaseMessageFragment", "setMore pageNum=$pageNum")
                    getEventList()
                }

                override fun onMoreClick() {
                }
            })
        }
    }

}
