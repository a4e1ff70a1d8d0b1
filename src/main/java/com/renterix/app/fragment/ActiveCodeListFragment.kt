/*
 * Shows a paged, pull-to-refresh list of ActiveCodeInfo entries for the current listType, fetching
 * pages of pageSize items through HttpRequest.getUserActiveList. lazyLoad, onSwitchTypeClick,
 * pull-to-refresh, the empty-view click and the load-more footer all call getUserActiveList, which
 * reads the shared pageNum and listType. A reply for page 1 clears and refills both the adapter
 * and the mirror list, and only a first page holding at least pageSize items turns load-more on.
 * Tapping an item hands its ActiveCodeInfo to ActiveCodeUsedActivity.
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
import com.renterix.app.activitys.ActiveCodeUsedActivity
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.activitys.CardTicketActivity
import com.renterix.app.adapter.viewholder.ActiveItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.ActiveCodeInfo
import com.renterix.app.model.ActiveCodeListResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.showToast
import kotlinx.android.synthetic.main.activity_my_active.*

/**
 * 激活码列表
 */
class ActiveCodeListFragment : LazyLoadFragment(), CardTicketActivity.OnFilterTypeListener {

    // Sent as isUsed with each request and kept so that refresh, empty-view clicks and load-more
    // reuse the type last set by onSwitchTypeClick; it starts at 0.
    private var listType: Int = 0
    lateinit var adapter: RecyclerArrayAdapter<ActiveCodeInfo>
    // 1-based page to request next: every refresh path resets it to 1, load-more increments it,
    // and a failed later page steps it back; reply callbacks compare against it to drop stale
    // replies.
    var pageNum = 1
    // Mirrors the items added to the adapter and is cleared together with it when page 1 arrives.
    var list: MutableList<ActiveCodeInfo> = ArrayList()
    private val pageSize = 10
    override fun initView() {
        initRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_active
    }

    override fun lazyLoad() {
        getUserActiveList(listType)
    }

    // listType is set before the request, so callbacks of in-flight requests for the old type see
    // the mismatch and return.
    override fun onSwitchTypeClick(type: Int) {
        pageNum = 1
        listType = type
        getUserActiveList(type)
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        recyclerView.isRefreshing = true
        adapter = object : RecyclerArrayAdapter<ActiveCodeInfo>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return ActiveItemHolder(parent, onActiveCodeListener)
            }
        }

        this.recyclerView.setAdapterWithProgress(adapter)
        // Both error callbacks call resumeMore, so the load-more footer can try again after
        // onSubscriberError has called pauseMore.
        adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })

        recyclerView.setRefreshListener {
            pageNum = 1
            getUserActiveList(listType)
        }

        // The empty view is customised here and made clickable below, so tapping it reloads page 1
        // of the current type.
        recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText).text = getString(R.string.wd_not_available_active_code)
        recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.placeholder_weijihuoma)
        }
        recyclerView.emptyView?.setOnClickListener {
            pageNum = 1
            getUserActiveList(listType)
        }
        // Starts on the empty view; addAll then adds whatever list already holds, which is nothing
        // on a fresh instance.
        recyclerView.showEmpty()
        adapter.addAll(list)
    }

    private var getActiveListListener: HttpSimpleSubscriber<ActiveCodeListResult>? = null
    private fun getUserActiveList(isUsed: Int) {
        // Returns without requesting when the fragment is detached.
        val context = context ?: return
        if (pageNum == 1) {
            recyclerView.isRefreshing = true
        }
        // Built again for every request. Its callbacks ignore a reply whose page or list type no
        // longer matches the current one.
        val requestPage = pageNum
        getActiveListListener = object : HttpSimpleSubscriber<ActiveCodeListResult>(context) {
            override fun onSubscriberNext(retData: ActiveCodeListResult?) {
                LogUtil.e(TAG, "retData=$retData pageNum=$pageNum")
                if (requestPage != pageNum || isUsed != listType) {
                    return
                }
                // Example: if the type is switched while page 1 of type 0 is loading, listType
                // changes, so the old reply's isUsed no longer matches and it returned at the
                // check above.
                if (pageNum == 1) {
                    adapter.clear()
                    list.clear()
                    // A null reply or null codeList makes this comparison false and isShowLoadView
                    // returns early, leaving the list cleared without showEmpty.
                    if (retData?.codeList?.size == 0) {
                        recyclerView.showEmpty()
                    }
                    isShowLoadView(retData?.codeList)
                }
                retData?.codeList?.let {
                    list.addAll(it)
                    adapter.addAll(it)
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum || isUsed != listType) {
                    return
                }
                // A failed later page rolls pageNum back, e.g. from 3 to 2, so the next load-more
                // increment asks for page 3 again; a failed page 1 leaves it at 1.
                if (pageNum > 1) {
                    pageNum--
                    adapter.pauseMore()
                }
                recyclerView.isRefreshing = false
                showToast(this@ActiveCodeListFragment, msg)
            }
        }
        LogUtil.e(TAG, "getUserActiveList pageNum=$pageNum")
        HttpRequest.getInstance(context).getUserActiveList(pageNum, pageSize, isUsed, this, getActiveListListener!!)
    }

    /**
     * 是否显示加载更多View
     */
    fun isShowLoadView(retData: MutableList<ActiveCodeInfo>?) {
        retData ?: return
        // Only the first page decides this: 7 items with pageSize 10 leave load-more off, while 10
        // items turn it on.
        if (retData.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {}

                override fun onNoMoreClick() {}
            })

            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Incremented before requesting, so the stale-reply check in getUserActiveList
                    // compares against the new page.
                    pageNum++
                    LogUtil.e(TAG, "setMore pageNum=$pageNum")
                    getUserActiveList(listType)
                }

                override fun onMoreClick() {}
            })
        }
    }


    // Null data shows a toast instead of opening the screen, and the context is cast to
    // BaseActivity, so the host must be one.
    private val onActiveCodeListener = object : ActiveItemHolder.OnActiveCodeListener {
        override fun usedActiveCode(data: ActiveCodeInfo?) {
           context?.let {context1->
                data?.let {
                    ActiveCodeUsedActivity.starter(context1 as BaseActivity, it)
                } ?: showToast(this@ActiveCodeListFragment, getString(R.string.data_is_empty_text))
           }
        }
    }

    companion object {
        const val TAG = "ActiveCodeListFragment"

    }
}
