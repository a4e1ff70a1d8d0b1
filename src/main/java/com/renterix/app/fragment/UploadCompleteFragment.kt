/*
 * Shows the signed-in user's uploaded files as a paged, pull-to-refresh list. initView reads the
 * upload type and the stored user id, then wires the recycler view, adapter, error, empty and
 * refresh handlers. lazyLoad starts the first request. Every fetch goes through
 * getUploadCompleteList, whose subscriber replaces the rows on page 1 and appends them on later
 * pages, keeping list and adapter in step. pageNum is the shared cursor: refresh and empty-view
 * taps reset it to 1, the load-more footer raises it, and a failed later page lowers it again.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.UploadCompleteItemHolder
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.UserFileListResult
import com.renterix.app.model.UserFileResult
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.showToast
import kotlinx.android.synthetic.main.fragment_upload_complete.*

/**
 * 上传完成
 */
class UploadCompleteFragment : LazyLoadFragment() {
    private var uploadType: String? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: RecyclerArrayAdapter<UserFileResult>
    // One-based page cursor sent with each request and read by the subscriber callbacks.
    private var pageNum = 1
    private val pageSize = 10

    private var list: MutableList<UserFileResult> = ArrayList()

    private var getUploadCompleteListener: HttpSimpleSubscriber<UserFileListResult>? = null

    companion object {
        /**
         * Creates a new instance on every call and stores uploadType in the arguments bundle, so
         * initView can read it back after the fragment is recreated.
         */
        fun getInstance(uploadType: String): UploadCompleteFragment {
            val fragment: UploadCompleteFragment
            synchronized(UploadCompleteFragment::class) {
                fragment = UploadCompleteFragment()
                val args = Bundle()
                args.putString("uploadType",uploadType)
                fragment.arguments = args
            }
            return fragment
        }
    }

    override fun initView() {
        uploadType = arguments?.getString("uploadType")
        context?.let {
            // When no id is stored this yields an empty string, which getUploadCompleteList treats
            // the same as null: it shows a toast and does not load.
            userId = SharedPreferencesUtil.getData(it, "user_id", "") as String
        }
        initRecyclerView()
    }
    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setRefreshingColorResources(R.color.colorPrimary)
        // The spinner shows from setup until the first response or error arrives.
        recyclerView.setRefreshing(true)
        adapter = object : RecyclerArrayAdapter<UserFileResult>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                return UploadCompleteItemHolder(parent!!)
            }
        }
        recyclerView.setAdapterWithProgress(adapter)
        // Both showing and tapping the error view call resumeMore, which restarts the load-more
        // footer that onSubscriberError paused.
        adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }

        })
        recyclerView.setRefreshListener(object : androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                getUploadCompleteList()
            }
        })
        recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText).text = getString(R.string.wd_no_upload_record)
        recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).apply {
            visibility = View.VISIBLE
            setBackgroundResource(R.drawable.placeholder_wuyunwenjian)
        }
        recyclerView.emptyView?.setOnClickListener {
            pageNum = 1
            getUploadCompleteList()
        }
        // Starts in the empty state and re-adds whatever list already holds, which is nothing on
        // first creation.
        recyclerView.showEmpty()
        adapter.addAll(list)
    }

    // Registers the load-more and no-more footers only when a full page arrived. For example, 10
    // of 10 items adds the footer, while 7 of 10 adds none, so paging stops there. A null list
    // does nothing.
    fun isShowLoadView(retData: List<UserFileResult>?) {
        if (retData == null) return
        if (retData.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {
                }

                override fun onNoMoreClick() {
                }

            })
            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Showing the footer advances the cursor and fetches the next page, e.g. from
                    // 1 to 2.
                    pageNum++
                    getUploadCompleteList()
                }

                override fun onMoreClick() {
                }
            })
        }
    }

    private var userId: String? = null
    private fun getUploadCompleteList() {
        // A detached fragment has no context for toasts or requests, so it quietly skips the
        // fetch.
        context ?: return
        if (userId == null) {
            showToast(getString(R.string.wd_get_user_info_fail))
            return
        }else{
            if (userId!!.isEmpty()) {
                showToast(getString(R.string.wd_get_user_info_fail))
                return
            }
        }

        if (pageNum == 1) {
            recyclerView.setRefreshing(true)
        }
        // Built again for every page; its callbacks ignore a response whose page no longer
        // matches the current one.
        val requestPage = pageNum
        getUploadCompleteListener = object : HttpSimpleSubscriber<UserFileListResult>(context!!) {
            override fun onSubscriberNext(retData: UserFileListResult?) {//上传记录
                if (requestPage != pageNum) {
                    return
                }
                retData?.let {
                    // Page 1 replaces everything: it clears both collections, shows the empty view
                    // when zero files came back, and decides on footers from this first page
                    // alone.
                    if (pageNum==1){
                        adapter.clear()
                        list.clear()

                        if (it.fileList?.size == 0) {
                            recyclerView.showEmpty()
                        }
                        isShowLoadView(it.fileList)
                    }
                    // list mirrors the adapter's rows; a null fileList adds nothing to list.
                    list.addAll(retData.fileList ?: emptyList())
                    adapter.addAll(retData.fileList)
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum) {
                    return
                }
                if (pageNum > 1) {
                    // A failed later page steps pageNum back and pauses the footer so the
                    // error view can offer a retry of that page.
                    pageNum--
                    adapter.pauseMore()
                }
                // The refresh spinner is stopped on every error that matches the current page,
                // whether it came from page 1 or from a later page.
                recyclerView.setRefreshing(false)
                ToastUtil.show(context!!, msg)
            }

        }

        // Passes this fragment and the subscriber just built, so the response reaches the
        // callbacks that captured requestPage.
        HttpRequest.getInstance(context!!, UriConstants.FILE_HOST).getUserFileList(
            userId!!, "", pageNum, pageSize, this, getUploadCompleteListener)

    }

    // Fetches whatever pageNum currently holds, which is 1 on the first load.
    override fun lazyLoad() {
        getUploadCompleteList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_upload_complete
    }

}
