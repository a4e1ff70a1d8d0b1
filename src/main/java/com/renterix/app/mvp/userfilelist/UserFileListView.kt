/*
 * Drives a fragment's list of the user's uploaded files. It reads the upload type and device from
 * the fragment arguments and fills a refreshable list from presenter callbacks. The user can
 * select one file, which is handed back through the fragment's listener. initView must run before
 * initEvent, because initEvent uses the adapter that initRecyclerView creates. Selection lives in
 * each UserFile's isSelect flag; setButtonUIStatus2 turns those flags into userSelectFile2 and the
 * upload button's state.
 */
package com.renterix.app.mvp.userfilelist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.adapter.viewholder.UserFileListItemHolder
import com.renterix.app.databinding.FragmentUserFileListBinding
import com.renterix.app.fragment.UserFileListFragment
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.UserDevices
import com.renterix.app.model.UserFile
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.showToast
import com.timmy.mvp.BaseView

class UserFileListView(private val userFileListFragment: UserFileListFragment) :
    BaseView<UserFileListView>(userFileListFragment),
    UserFileListMvp.View {
    /**
     * Read once at construction; if the fragment's binding is null at that point, every view
     * access below is skipped for the life of this object.
     */
    private val binding: FragmentUserFileListBinding? = userFileListFragment.binding
    /**
     * "apk" selects the install wording and any other value the push wording; initView assigns it
     * before setButtonUIStatus2 first reads it.
     */
    private lateinit var uploadType: String
    private var pageNum: Int = 1
    /**
     * Kept in the same order as the adapter's items, because click positions from the adapter are
     * used as indexes into this list.
     */
    private var list = mutableListOf<UserFile>()
    /**
     * Rebuilt from the isSelect flags by setButtonUIStatus2 and passed as-is to the fragment's
     * selection listener.
     */
    private val userSelectFile2 = mutableListOf<UserFile>()
    private val pageSize: Int = 10
    private lateinit var adapter: RecyclerArrayAdapter<UserFile>
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var deviceInfo: UserDevices? = null
    private var userId: String? = null


    fun initView() {
        // Falls back to "apk" when the fragment has no arguments or the key is absent.
        uploadType = userFileListFragment.arguments?.getString("uploadType") ?: "apk"
        deviceInfo = userFileListFragment.arguments?.getParcelable("userDevices")


        setButtonUIStatus2()
        initRecyclerView()
    }

    fun initEvent() {
        binding?.recyclerView?.setRefreshListener {
            pageNum = 1
            getUserFileList()
        }
        // A click toggles the item's flag; the bounds check drops positions that no longer exist
        // in list, such as one from a stale click after a refresh cleared it.
        adapter.setOnItemClickListener { position ->
            if (position in 0 until list.size) {
                if (list[position].isSelect) {
                    list[position].isSelect = false
                    adapter.update(list[position], position)
                } else {
                    // Allows at most one selected file: with one already selected, tapping a
                    // second gives count 1, so only the toast is shown and nothing changes.
                    if (getFileSelectCount() < 1) {
                        list[position].isSelect = true
                        adapter.update(list[position], position)
                    } else {
                        if (uploadType == "apk") {
                            userFileListFragment.showToast(
                                getString(R.string.wd_three_install_apk)
                            )
                        } else {
                            userFileListFragment.showToast(
                                getString(R.string.wd_three_push_file)
                            )
                        }
                    }
                }
                // Runs after every in-range click, so the button's text and enabled state follow
                // the new selection.
                setButtonUIStatus2()
            }

        }

        binding?.btnUpload?.setOnClickListener {
            operateFile2TouchServer()
        }
    }


    /**
     * With nothing selected this returns without closing the dialog; otherwise the dismiss
     * listener below is invoked with true whether the listener call succeeded or threw.
     */
    private fun operateFile2TouchServer() {
        if (userSelectFile2.size == 0) {
            return
        }

        try {
            userFileListFragment.selectFileListListener?.invoke(uploadType, userSelectFile2)
            if (uploadType == "apk") {
                userFileListFragment.showToast(
                    getString(R.string.wd_install_software)
                )
            } else {
                userFileListFragment.showToast(
                    getString(R.string.wd_push_file)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            userFileListFragment.showToast(
                getString(R.string.wd_send_fail)
            )
        }

        userFileListFragment.fileDialogDismissListener?.invoke(true)
    }


    /**
     * Example: one selected file in apk mode sets the pressed background, formats the install
     * string with 1, and enables the button; zero selected disables it.
     */
    private fun setButtonUIStatus2() {
        if (uploadType == "apk") {

        } else {

        }
        userSelectFile2.clear()
        userSelectFile2.addAll(list.filter { it.isSelect })
        val fileListSize = userSelectFile2.size
        if (fileListSize == 0) {
            binding?.btnUpload?.setBackgroundResource(R.drawable.wd_upload_no_click_shape)
            if (uploadType == "apk") {
                binding?.btnUpload?.text = getString(R.string.wd_install_text)
            } else {
                binding?.btnUpload?.text = getString(R.string.wd_push_text)
            }
            binding?.btnUpload?.isEnabled = false
        } else {
            binding?.btnUpload?.setBackgroundResource(R.drawable.wd_login_btn_press)
            if (uploadType == "apk") {
                binding?.btnUpload?.text =
                    getString(R.string.wd_install_text_format).format(fileListSize)
            } else {
                binding?.btnUpload?.text =
                    getString(R.string.wd_push_text_format).format(fileListSize)
            }
            binding?.btnUpload?.isEnabled = true
        }
    }

    private fun initRecyclerView() {
        linearLayoutManager = LinearLayoutManager(userFileListFragment.requireContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding?.recyclerView?.setLayoutManager(linearLayoutManager)
        binding?.recyclerView?.setRefreshingColorResources(R.color.colorPrimary)
        // The list starts in the refreshing state; of the two result callbacks, only the failure
        // callback here turns refreshing off explicitly.
        binding?.recyclerView?.setRefreshing(true)
        adapter = object : RecyclerArrayAdapter<UserFile>(userFileListFragment.requireContext()) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return UserFileListItemHolder(parent, deleteFileListener)
            }
        }
        binding?.recyclerView?.setAdapterWithProgress(adapter)
        adapter.setError(R.layout.view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                adapter.resumeMore()
            }

            override fun onErrorClick() {
                adapter.resumeMore()
            }

        })
        // Customises the empty view's hint text and image so they match the upload type; tapping
        // the empty view reloads from page 1.
        var hintTextView: TextView? =
            binding?.recyclerView?.emptyView?.findViewById(com.jallero.cloudphone.R.id.hintText)
        if (uploadType == "apk") {
            hintTextView?.text = getString(R.string.wd_not_upload_apk)
        } else {
            hintTextView?.text = getString(R.string.wd_not_upload_file)
        }
        var hintImageView: ImageView? =
            binding?.recyclerView?.emptyView?.findViewById(com.jallero.cloudphone.R.id.hintImg)
        hintImageView?.visibility = View.VISIBLE
        hintImageView?.setBackgroundResource(R.drawable.placeholder_wuyunwenjian)
        binding?.recyclerView?.emptyView?.setOnClickListener() {
            pageNum = 1
            getUserFileList()
        }
        binding?.recyclerView?.showEmpty()
        adapter.addAll(list)
    }

    fun getUserFileList() {
        // Results arrive asynchronously through getUploadCompleteListSuccess or
        // getUploadCompleteListFailed.
        getPresenterMvp().requestUploadCompleteList(httpRequest)
    }

    private fun getPresenterMvp(): UserFileListMvp.Presenter {
        return getPresenter(UserFileListPresenter::class.java!!) as UserFileListMvp.Presenter
    }

    private val httpRequest: HttpRequest
        private get() = HttpRequest.getInstance(
            userFileListFragment.requireContext(), UriConstants.HOST_BUKAYUN
        )

    /**
     * With pageNum 1, old rows are replaced: e.g. 3 shown and 2 returned leaves 2. Any earlier
     * selection is lost, and the button is recomputed from the new rows.
     */
    override fun getUploadCompleteListSuccess(fileList: List<UserFile>) {
        if (pageNum == 1) {
            adapter.clear()
            list.clear()
        }
        if (fileList.isNotEmpty()) {
            list.addAll(fileList)
            adapter.addAll(fileList)
        } else {
            // An empty response shows the empty view but leaves any existing rows in list.
            binding?.recyclerView?.showEmpty()
        }
        setButtonUIStatus2()
    }

    override fun getUploadCompleteListFailed(errorMessage: String) {
        binding?.recyclerView?.setRefreshing(false)
        ToastUtil.show(errorMessage)
    }

    private fun getFileSelectCount(): Int {
        return list.count { it.isSelect }
    }

    /**
     * Created during construction, so it is already set when initRecyclerView hands it to each row
     * holder; a null item is ignored, and any other item goes to the presenter's delete request.
     */
    private val deleteFileListener = object : UserFileListItemHolder.DeleteFileListener {
        override fun deleteFile(data: UserFile?) {
            if (data == null) {
                return
            }
            getPresenterMvp().deleteFile(httpRequest, data)
        }
    }

}
