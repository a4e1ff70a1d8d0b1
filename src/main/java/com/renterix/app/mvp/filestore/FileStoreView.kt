/*
 * Runs the completed-upload list screen. It sets up a RecyclerView with refresh, error and empty
 * states, asks FileStorePresenter for data and shows what comes back. Pull-to-refresh or a tap on
 * the empty view sets pageNum to 1, so the next successful result replaces the current rows
 * instead of being added below them. A failed request stops the refresh spinner and shows a toast.
 */
package com.renterix.app.mvp.filestore

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.FileStoreItemHolder
import com.renterix.app.databinding.FragmentUploadCompleteBinding
import com.renterix.app.fragment.FileStoreFragment
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.UserFile
import com.renterix.app.util.ToastUtil
import com.timmy.mvp.BaseView

class FileStoreView(private val fileStoreFragment: FileStoreFragment)
    : BaseView<FileStoreView>(fileStoreFragment), FileStoreMvp.View {

    /**
     * Read once when the view is built. If the fragment's binding is still null at that moment,
     * all recycler setup is skipped, and so is the empty-state handling.
     */
    val binding: FragmentUploadCompleteBinding? = fileStoreFragment.binding

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: RecyclerArrayAdapter<UserFile>
    private var pageNum: Int = 1
    private var list: MutableList<UserFile> = mutableListOf()
    private val pageSize: Int = 10
    private var uploadType: String? = null

    fun initView() {
        fileStoreFragment.arguments?.getString("uploadType")
        initRecyclerView()
    }

    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(fileStoreFragment.requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        binding?.let { binding ->
            binding.recyclerView.layoutManager = linearLayoutManager
            binding.recyclerView.setRefreshingColorResources(R.color.colorPrimary)
            // The refresh spinner starts before any request has been made, so the screen shows
            // that loading is in progress right away.
            binding.recyclerView.setRefreshing(true)
            adapter = object : RecyclerArrayAdapter<UserFile>(fileStoreFragment.context) {

                override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                    var holder: BaseViewHolder<*>
                    // Every row uses FileStoreItemHolder whatever its viewType. RecyclerView
                    // supplies the parent when it creates holders, so the !! does not fail there.
                    holder = FileStoreItemHolder(parent!!)
                    return holder
                }
            }
            binding.recyclerView.setAdapterWithProgress(adapter)
            // Both showing the error view and tapping it call resumeMore, which puts the adapter
            // back into its load-more state.
            adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
                override fun onErrorShow() {
                    adapter.resumeMore()
                }

                override fun onErrorClick() {
                    adapter.resumeMore()
                }
            })
            binding.recyclerView.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Resetting pageNum to 1 makes getUploadCompleteListSuccess clear the old rows
                    // before it adds the new result.
                    pageNum = 1
                    getUploadCompleteList()
                }
            })

            // The empty view's hint text and image are looked up by id, then set to the no-upload
            // message and the placeholder image, and the image is made visible.
            binding.recyclerView.emptyView.findViewById<TextView>(com.jallero.cloudphone.R.id.hintText).text = getString(R.string.wd_no_upload_record)
            binding.recyclerView.emptyView.findViewById<ImageView>(com.jallero.cloudphone.R.id.hintImg).apply {
                visibility = View.VISIBLE
                setBackgroundResource(R.drawable.placeholder_wuyunwenjian)
            }
            binding.recyclerView.emptyView?.setOnClickListener {
                pageNum = 1
                getUploadCompleteList()
            }
            // At this point list is still empty, so the screen starts in its empty state until a
            // fetch succeeds.
            binding.recyclerView.showEmpty()
            adapter.addAll(list)
        }
    }

    /**
     * 已上传完成的文件列表
     */
    fun getUploadCompleteList() {
        // The request carries no page parameters; pageNum only decides whether a success replaces
        // the shown rows or adds to them.
        getPresenterMvp().requestUploadCompleteList(getHttpRequest())
    }

    private fun getPresenterMvp(): FileStoreMvp.Presenter {
        return getPresenter(FileStorePresenter::class.java) as FileStoreMvp.Presenter
    }

    private fun getHttpRequest(): HttpRequest {
        // Fetches the HttpRequest for the HOST_BUKAYUN host with the fragment's context.
        // requireContext throws if the fragment is not attached.
        return HttpRequest.getInstance(fileStoreFragment.requireContext(), UriConstants.HOST_BUKAYUN)
    }

    override fun getUploadCompleteListSuccess(fileList: List<UserFile>) {
        // For example, after a refresh pageNum is 1: if three files come back, the old rows are
        // cleared first and those three become the whole list.
        if (pageNum == 1) {
            adapter.clear()
            list.clear()
        }
        // An empty result shows the empty view. On page 1 the adapter has already been cleared, so
        // nothing stale stays behind it.
        if (fileList.any()) {
            adapter.addAll(fileList)
        } else {
            binding?.let { binding ->
                binding.recyclerView?.showEmpty()
            }
        }
    }

    override fun getUploadCompleteListFailed(errorMessage: String) {
        // Stops the pull-to-refresh spinner, which would otherwise keep turning after a failed
        // request.
        binding?.recyclerView?.setRefreshing(false)
        ToastUtil.show(errorMessage)
    }
}
