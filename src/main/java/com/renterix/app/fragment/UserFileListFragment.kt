/*
 * Shows a user's server-side files as a paged, refreshable list inside a lazily loaded fragment,
 * turns the selected rows into an install or push batch, and can delete a file on the server. The
 * factory methods pack the upload type and an optional device into the arguments, initView wires a
 * view/presenter pair, and lazyLoad starts loading through it. Each request goes through
 * HttpRequest with a subscriber that is built once and then reused. Its callbacks read the shared
 * pageNum to decide whether to replace the rows or append to them.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.renterix.app.R
import com.renterix.app.databinding.FragmentUserFileListBinding
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.param.DeleteFileParam
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.https.subscriber.ProgressSubscriber
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserDevices
import com.renterix.app.model.UserFile
import com.renterix.app.model.UserFileListResult
import com.renterix.app.model.UserFileResult
import com.renterix.app.mvp.userfilelist.UserFileListPresenter
import com.renterix.app.mvp.userfilelist.UserFileListView
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.showToast

class UserFileListFragment : LazyLoadFragment() {
    private val TAG = "UserFileListFragment"
    private lateinit var adapter: RecyclerArrayAdapter<UserFileResult>
    private var deviceInfo: UserDevices? = null
    private lateinit var userFileListView: UserFileListView
    private var userId: String? = null

    var binding: FragmentUserFileListBinding? = null

    /**
     * Built lazily on the first request and reused after that, so every later response lands in
     * the same callbacks.
     */
    private var getUserFileListListener:HttpSimpleSubscriber<UserFileListResult>? = null
    private var deleteServerFileListener: ProgressSubscriber<Any>? = null

    /**
     * This is a 1-based page index, and the value 1 means the next response replaces every row
     * instead of appending.
     */
    private var pageNum = 1
    /**
     * Mirrors the adapter: both are cleared together on page 1 and appended together, so selection
     * can be read here without going through the adapter.
     */
    private var list: MutableList<UserFileResult> = ArrayList()
    /**
     * Rebuilt from scratch on every button refresh, so it holds only the items selected at that
     * moment.
     */
    private val userSelectFile2: MutableList<UserFileResult> = ArrayList()
    private val pageSize = 10
    var fileDialogDismissListener: ((Boolean) -> Unit)? = null
        private set
    var selectFileListListener: ((String, List<UserFile>) -> Unit)? = null
        private set
    private lateinit var uploadType: String

    companion object{
        const val TypePush :String = "pushfile"
        const val TypeInstall :String = "install"
        fun getInstance(uploadType: String, deviceInfo: DeviceInfoResult?): UserFileListFragment {

            // The two overloads store the device under different keys, "deviceInfo" as
            // Serializable and "userDevices" as Parcelable, so the key used to read it back must
            // match the overload that was called.
            synchronized(UserFileListFragment::class) {
                val fragment = UserFileListFragment()
                val bundle = Bundle()
                bundle.putString("uploadType", uploadType)
                if (deviceInfo != null) {
                    bundle.putSerializable("deviceInfo", deviceInfo)
                }
                fragment.arguments = bundle
                return fragment
            }

        }
        fun getInstance(uploadType: String, deviceInfo: UserDevices?): UserFileListFragment {

            synchronized(UserFileListFragment::class) {
                val fragment = UserFileListFragment()
                val bundle = Bundle()
                bundle.putString("uploadType", uploadType)
                if (deviceInfo != null) {
                    bundle.putParcelable("userDevices", deviceInfo)
                }
                fragment.arguments = bundle
                return fragment
            }

        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentUserFileListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here turns every later binding?. call from a late network callback
        // into a no-op.
        binding = null
    }

    fun setOnFileDialogDismissListener(listener: (Boolean) -> Unit) {
        fileDialogDismissListener = listener
    }

    fun setOnSelectFileListListener(listener: (String, List<UserFile>) -> Unit) {
        selectFileListListener = listener
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_user_file_list
    }

    override fun initView() {
        userFileListView = UserFileListView(this).addPresenter(UserFileListPresenter()) as UserFileListView
        userFileListView.initView()
        userFileListView.initEvent()
    }

    override fun lazyLoad() {
        userFileListView.getUserFileList()
    }

    /**
     * This deletes exactly one file, passing its id in a one-element array. It stops without a
     * request when the fragment is detached, and shows a toast when userId is null or empty.
     */
    private fun deleteServerFile(fileResult: UserFileResult) {
        if (context == null) {
            return
        }
        if (userId == null) {
            showToast(getString(R.string.wd_get_user_info_fail))
            return
        } else if (userId!!.isEmpty()) {
            showToast(getString(R.string.wd_get_user_info_fail))
            return
        }
        if (deleteServerFileListener == null) {
            deleteServerFileListener = object :
                ProgressSubscriber<Any>(context!!, context!!.getString(R.string.wd_deleteing_user_file)) {
                override fun onSubscriberNext(retData: Any?) {
                    this@UserFileListFragment.showToast(getString(R.string.wd_delete_server_file_success))
                    // Resetting to page 1 makes the refetch replace the whole list, so the deleted
                    // file disappears from the rows.
                    pageNum = 1
                    getUserFileList()
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    this@UserFileListFragment.showToast(getString(R.string.wd_delete_server_file_fail))

                }
            }
        }
        HttpRequest.getInstance(context!!, UriConstants.FILE_HOST)
            .deleteServerFile(DeleteFileParam(userId!!, arrayOf(fileResult.id)), this, deleteServerFileListener)
    }

    private val fileSelectCount: Int
        get() = list.count { it.isSelect }

    /**
     * Every selected item is stamped with operateType, "install" when uploadType is "apk" and
     * "pushfile" otherwise. If nothing is selected, the button shows its plain label and is
     * disabled. If three items are selected, the label is formatted with 3 and the button is
     * enabled.
     */
    private fun setButtonUIStatus2() {
        val operateType: String = if (uploadType == "apk") {
            TypeInstall
        } else {
            TypePush
        }

        userSelectFile2.clear()
        list.filter { it.isSelect }.forEach { it.operateType = operateType; userSelectFile2.add(it) }
        if (userSelectFile2.size == 0) {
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
                binding?.btnUpload?.text = String.format(getString(R.string.wd_install_text_format), userSelectFile2.size)
            } else {
                binding?.btnUpload?.text = String.format(getString(R.string.wd_push_text_format), userSelectFile2.size)
            }
            binding?.btnUpload?.isEnabled = true
        }

    }

    /**
     * This uses the same guards as deleteServerFile, and then requests page pageNum with pageSize
     * 10.
     */
    private fun getUserFileList() {
        if (context == null) {
            return
        }
        if (userId == null) {
            showToast(getString(R.string.wd_get_user_info_fail))
            return
        } else if (userId!!.isEmpty()) {
            showToast(getString(R.string.wd_get_user_info_fail))
            return
        }
        // The refresh spinner shows only for a first-page load, and later pages rely on the
        // adapter's load-more footer.
        if (pageNum == 1) {
            binding?.recyclerView?.setRefreshing(true)
        }


        if (getUserFileListListener == null) {
            getUserFileListListener = object :
                HttpSimpleSubscriber<UserFileListResult>(context!!) {
                override fun onSubscriberNext(retData: UserFileListResult?) {
                    if (retData != null) {
                        // A null fileList counts as neither empty nor non-empty here, so the empty
                        // view is not shown for it.
                        if (pageNum == 1) {
                            adapter.clear()
                            list.clear()
                            if (retData.fileList?.size == 0) {
                                binding?.recyclerView?.showEmpty()
                            }

                            // More-loading is set up only from the first page's result.
                            isShowLoadView(retData.fileList)
                        }
                        list.addAll(retData.fileList ?: emptyList())
                        adapter.addAll(retData.fileList)
                    }
                }

                override fun onSubscriberError(errorCode: Int, msg: String) {
                    // The footer is paused only when a later page fails, so the user can retry it,
                    // while a first-page failure just stops the spinner.
                    if (pageNum > 1) {
                        adapter.pauseMore()
                    }
                    binding?.recyclerView?.setRefreshing(false)
                    ToastUtil.show(this@UserFileListFragment.context!!,msg)
                }
            }
        }




        // only apk uploads are filtered by type, everything else lists all files
        val findType = if (uploadType == "apk") {
            uploadType
        } else {
            ""
        }
        HttpRequest.getInstance(context!!, UriConstants.FILE_HOST)
            .getUserFileList(userId!!, findType, pageNum, pageSize,this,getUserFileListListener)

    }

    fun isShowLoadView(retData: List<UserFileResult>?) {
        if (retData == null) {
            return
        }
        // If the first page comes back full, with 10 or more items, more pages may exist and the
        // load-more footer is registered. With 7 items no footer is added, so loading stops at
        // that page.
        if (retData.size >= pageSize) {
            adapter.setNoMore(R.layout.view_nomore,
                object : RecyclerArrayAdapter.OnNoMoreListener {
                    override fun onNoMoreShow() {

                    }

                    override fun onNoMoreClick() {

                    }

                })
            adapter.setMore(R.layout.view_more,
                object : RecyclerArrayAdapter.OnMoreListener {
                    override fun onMoreShow() {
                        // When the footer scrolls into view, pageNum goes to 2, then 3, and so on,
                        // and that response is appended because pageNum is no longer 1.
                        pageNum++
                        getUserFileList()
                    }

                    override fun onMoreClick() {

                    }

                })
        }
    }



}
