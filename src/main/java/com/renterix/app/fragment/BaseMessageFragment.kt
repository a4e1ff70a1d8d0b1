/*
 * Shows a paged, pull-to-refresh list of messages of one type, fetched ten at a time. Subclasses
 * supply the type string, the row view holder and the click action. initView builds the list and
 * lazyLoad sends the first request, while refresh, empty-view taps and the load-more footer all go
 * back through getMessageCentre. pageNum is the shared state that decides whether a response
 * replaces the list (page 1) or is appended to it. The adapter and messagesList hold the same rows
 * in the same order, because clicks look up messagesList by adapter position.
 */
package com.renterix.app.fragment

import android.annotation.SuppressLint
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
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.model.Message
import com.renterix.app.model.MessageResult
import com.renterix.app.util.LogUtil
import com.renterix.app.util.ToastUtil

/**
 * description : 消息中心基类
 */
abstract class BaseMessageFragment : LazyLoadFragment() {
    /**
     * Page currently requested, starting at 1; it goes up when the load-more footer shows and back
     * down when a later page fails.
     */
    private var pageNum = 1
    private val pageSize = 10

    /**
     * 消息中心网络请求监听器
     */
    private var messageCentreListener: HttpSimpleSubscriber<MessageResult>? = null
    private var linearLayoutManager = LinearLayoutManager(context)

    private lateinit  var adapter: RecyclerArrayAdapter<Message?>

    /**
     * Mirrors the adapter's rows; both are cleared together on page 1 and appended together
     * afterwards, so a position from the adapter is valid here.
     */
    private var messagesList: MutableList<Message?> = arrayListOf()

    override fun initView() {
        initRecyclerView()
    }

    @SuppressLint("ResourceType")
    private fun initRecyclerView() {
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).layoutManager =  linearLayoutManager
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshingColorResources(R.color.colorPrimary)
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).isRefreshing = true
        // Row views are created by the subclass through getViewHolder.
        adapter = object : RecyclerArrayAdapter<Message?>(context) {
            override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
                return getViewHolder(parent!!)
            }
        }

        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).setAdapterWithProgress(adapter)
        // Loading more is resumed whether the error footer is shown or tapped.
        adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }
        })
        // Pull-to-refresh restarts at page 1, so the next response replaces the whole list.
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNum = 1
                getMessageCentre(getMessageType())
            }
        })

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                //标记为已读
                messagesList[position]!!.isRead = 1
                // Rebinds all rows so the read flag set above is drawn before the subclass handles
                // the click.
                adapter.notifyDataSetChanged()
                setOnItemListener(messagesList[position]!!)
            }
        })
        //空布局处理
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText).text =  getString(R.string.wd_no_message_hint)
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).visibility = View.VISIBLE
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).setBackgroundResource(R.drawable.placeholder_weidxinxi)
        // Tapping the empty view reloads page 1, the same as a refresh.
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).emptyView?.setOnClickListener {
            pageNum = 1
            getMessageCentre(getMessageType())
        }

        // Starts on the empty view; messagesList is still empty here, so the addAll below adds no
        // rows until the first response arrives.
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).showEmpty()
        //首次加载
        adapter.addAll(messagesList)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_message
    }

    /**
     * First data request, run by the lazy-load base class instead of at view creation.
     */
    override fun lazyLoad() {
        getMessageCentre(getMessageType())
    }

    /**
     * 获取消息列表
     * @param messageType String 消息类型
     */
    private fun getMessageCentre(messageType: String) {
        if (pageNum == 1) {
            requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).isRefreshing = true
        }
        // Built again for every page; its callbacks ignore a response whose page no longer
        // matches the current one.
        val requestPage = pageNum
        messageCentreListener = object : HttpSimpleSubscriber<MessageResult>(context!!) {

            override fun onSubscriberNext(retData: MessageResult?) {
                if (requestPage != pageNum) {
                    return
                }
                LogUtil.e(TAG, "onSubscriberNext-->retData=$retData")
                val messageList: List<Message?>? = retData?.rows
                // Page 1 replaces everything: both lists are cleared even when rows is null, and
                // the footer setup is decided from this first page alone.
                if (pageNum == 1) {
                    adapter.clear()
                    messagesList.clear()
                    if(messageList?.size == 0){
                        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).showEmpty()
                    }
                    isShowLoadView(messageList)
                }
                if (messageList != null) {
                    messagesList.addAll(messageList)
                    adapter.addAll(messageList)
                }
            }

            override fun onSubscriberError(errorCode: Int, msg: String) {
                if (requestPage != pageNum) {
                    return
                }
                // A failed later page pauses the footer and steps pageNum back, so the next footer
                // show asks for the same page again; for example, a failure on page 3 leaves
                // pageNum at 2, and onMoreShow raises it to 3 again.
                if (pageNum > 1) {
                    adapter.pauseMore()
                    pageNum--
                }
                requireView().findViewById<EasyRecyclerView>(R.id.recyclerView).isRefreshing = false
                ToastUtil.show(context!!, msg)
            }


        }

        HttpRequest.getInstance(context!!)
            .getMessageCentre(pageNum, pageSize, messageType, this, messageCentreListener)
    }

    fun isShowLoadView(messageList: List<Message?>?) {
        // Footers are set only when the first page came back full; with pageSize 10, a first page
        // of 7 rows gets no load-more footer, while 10 rows adds one.
        if (messageList != null && messageList.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore, object : RecyclerArrayAdapter.OnNoMoreListener {
                override fun onNoMoreShow() {

                }

                override fun onNoMoreClick() {

                }
            })

            adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
                override fun onMoreShow() {
                    // Each showing of the more footer asks for the next page; the new request
                    // captures this number, so a late reply for any other page is dropped.
                    pageNum++
                    LogUtil.e(TAG, "setMore pageNum=$pageNum")
                    getMessageCentre(getMessageType())
                }

                override fun onMoreClick() {

                }
            })
        }
    }

    /**
     * 获取消息类型
     * @return String 消息类型
     */
    abstract fun getMessageType(): String

    /**
     * 获取列表ViewHolder
     */
    abstract fun getViewHolder(parent: ViewGroup): BaseViewHolder<out Message?>?

    /**
     * 列表item的响应事件
     * @param msg Message 信息
     */
    abstract fun setOnItemListener(msg: Message)

    companion object {
        const val TAG = "BaseMessageFragment"
    }
}
