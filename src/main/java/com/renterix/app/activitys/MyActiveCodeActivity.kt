/*
 * Shows the user's activation codes in a paged, pull-to-refresh list that can be switched between
 * all codes and only usable ones. initView builds the list, then requests page one; each response
 * goes through a subscriber built for that request into both the adapter and the mirrored list.
 * The toggle, refresh, empty-view and load-more handlers share pageNum and listType, and each
 * resets or advances pageNum before calling getUserActiveList. Load-more is set up by
 * isShowLoadView only when page one comes back full; after that, each time the more footer shows,
 * the next page is fetched.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.ActiveItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.ActiveCodeInfo
import com.renterix.app.model.ActiveCodeListResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_active.*

class MyActiveCodeActivity : BaseUIActivity() {
    companion object {
        const val TAG = "MyActiveCodeActivity"
        /**
         * Starts the screen with no extras; everything it shows is fetched from the server.
         */
        fun starter(ctx: Context) {
            ctx.startActivity(
                Intent(
                    ctx,
                    MyActiveCodeActivity::class.java
                )
            )
        }
    }

    /**
     * 页码
     */
    private var pageNum = 1

    /**
     * 1查看可用  0全部
     */
    private var listType = 0
    private val linearLayoutManager = LinearLayoutManager(this)
    private lateinit var adapter: RecyclerArrayAdapter<ActiveCodeInfo>
    private var getActiveListListener: HttpSimpleSubscriber<ActiveCodeListResult>? = null
    private var list: MutableList<ActiveCodeInfo> = mutableListOf()

    private val pageSize = 10     //页大小

    private lateinit var canUsable: String
    private lateinit var allActive: String

    override fun getContentViewId(): Int = R.layout.activity_my_active

    override fun getTitleId(): Int = R.string.wd_my_time_card

    override fun initView() {
        super.initView()
        canUsable = getString(R.string.look_available_text)
        allActive = getString(R.string.all_text)
        setRightText(allActive, rightBtnClick)
        initRecyclerView()
        getUserActiveList(listType)
    }

    // The button label names the filter in effect: it starts as allActive with listType 0, and the
    // first tap switches it to canUsable with listType 1.
    private val rightBtnClick = View.OnClickListener { v ->
        val textView = v as TextView
        // Resetting to page one makes the next response replace the list, and makes any reply
        // still pending for the old page or filter fail the subscriber's guard.
        pageNum = 1
        if (textView.text == canUsable) {
            textView.text = allActive
            listType = 0
            recyclerView.setRefreshing(true)
            getUserActiveList(listType)
        } else {
            textView.text = canUsable
            listType = 1
            recyclerView.setRefreshing(true)
            getUserActiveList(listType)
        }
    }

    // Tapping a row opens ActiveCodeUsedActivity for that code, or shows a toast when the row has
    // no data.
    private val onActiveCodeListener = object : ActiveItemHolder.OnActiveCodeListener{
        override fun usedActiveCode(data: ActiveCodeInfo?) {
            if (data != null) {
                ActiveCodeUsedActivity.starter(this@MyActiveCodeActivity, data)
            } else {
                ToastUtil.show(this@MyActiveCodeActivity, getString(R.string.data_is_empty_text))
            }
        }
    }

    private var isActiveDevice = false
    private fun initRecyclerView() {
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        recyclerView.setRefreshing(true)
        // Every row is an ActiveItemHolder sharing the one onActiveCodeListener; parent is
        // asserted non-null.
        adapter = object : RecyclerArrayAdapter<ActiveCodeInfo>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                return ActiveItemHolder(parent!!, onActiveCodeListener)
            }
        }
        recyclerView.setAdapterWithProgress(adapter)
        // The error footer appears when a later page fails and load-more is paused; showing it or
        // tapping it resumes loading.
        adapter.setError(R.layout.view_error , object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }
            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })
        // Pull-to-refresh always reloads page one of the current filter.
        recyclerView.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                getUserActiveList(listType)
            }
        })

        // The empty view gets this screen's own hint text and placeholder image, and tapping it
        // reloads page one.
        recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText).apply {
            text = getString(R.string.wd_not_available_active_code)
        }
        recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.placeholder_weijihuoma)
        }
        recyclerView.emptyView?.setOnClickListener { v ->
            pageNum = 1
            getUserActiveList(listType)
        }

        // The list is still empty here, so the empty view stays until the first response arrives.
        recyclerView.showEmpty()
        adapter.addAll(list)
    }

    /**
     * 获取用户激活码列表
     * @param isUsed 是否已使用
     */
    private fun getUserActiveList(isUsed: Int) {
        // Only page-one requests show the refresh spinner; later pages rely on the load-more
        // footer.
        if (pageNum == 1) {
            recyclerView.setRefreshing(true)
        }
        // A subscriber is built again for every request. Its callbacks ignore a response whose
        // page or filter no longer matches the current one.
        val requestPage = pageNum
        getActiveListListener = object : HttpSimpleSubscriber<ActiveCodeListResult>(this) {
            override fun onSubscriberNext(retData: ActiveCodeListResult?) {
                if (requestPage != pageNum || isUsed != listType) {
                    return
                }
                LogUtil.e(
                    TAG,
                    "retData=$retData pageNum=$pageNum"
                )
                // Page one replaces everything: the adapter and list are cleared. An empty
                // codeList shows the empty view, but a null codeList skips both that check and
                // isShowLoadView.
                if (pageNum == 1) {
                    adapter.clear()
                    list.clear()
                    retData?.let { data ->
                        if (data.codeList?.size == 0) {
                            recyclerView.showEmpty()
                        }
                    }
                    isShowLoadView(retData?.codeList)
                }
                // Later pages append to both the adapter and list, so the two stay in the same
                // order.
                retData?.codeList?.let {
                    list.addAll(it)
                    adapter.addAll(it)
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum || isUsed != listType) {
                    return
                }
                // A failed later page steps pageNum back and pauses load-more, so the error
                // footer set in initRecyclerView shows. Showing or tapping that footer resumes
                // loading.
                if (pageNum > 1) {
                    pageNum--
                    adapter.pauseMore()
                }
                // The spinner is stopped here because a failed page one has no other path that
                // clears it.
                recyclerView.setRefreshing(false)
                ToastUtil.show(this@MyActiveCodeActivity, msg)
            }
        }
        LogUtil.e(
            TAG,
            "getUserActiveList pageNum=$pageNum"
        )
        // pageSize is sent as 10, and isUsed is the same value the callbacks later compare with
        // listType.
        HttpRequest.getInstance(this).getUserActiveList(pageNum, pageSize,
            isUsed, this, getActiveListListener)
    }

    // Called only for page one. With pageSize 10, a first page of 7 codes sets no footers, so no
    // further page is requested; a page of 10 sets the no-more and more footers.
    fun isShowLoadView(retData: MutableList<ActiveCodeInfo>?) {
        if (retData == null) {
            return
        }
        if (retData.size < pageSize) {
            //数据不足,不能加载更多
        } else {
            //可加载更多
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {
                }

                override fun onNoMoreClick() {
                }
            })

            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Each time the more footer shows, pageNum goes up before the fetch. From page
                    // 1 this requests page 2; if that fails, the error handler steps it back to 1.
                    pageNum++
                    LogUtil.e(
                        TAG, "setMore pageNum=$pageNum"
                    )
                    getUserActiveList(listType)
                }

                override fun onMoreClick() {}
            })
        }
    }

}
