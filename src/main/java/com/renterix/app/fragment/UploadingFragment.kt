/*
 * Lists the uploads held by a bound upload service in a RecyclerView, and shows an empty-state
 * hint when there are none. The first lazy load binds the service. On connect, the fragment copies
 * the service's list into uploadList, which the adapter shares, and registers a listener that
 * posts later lists to the handler. onResume refreshes and re-registers the listener, onStop
 * clears it, and onDestroyView unbinds. A row's cancel button passes that row's item to the
 * binder.
 */
package com.renterix.app.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renterix.app.R
import com.renterix.app.activitys.BaseActivity
import com.renterix.app.adapter.UploadingAdapter
import com.renterix.app.https.service.FileUploadService
import com.renterix.app.model.TransferLocalFileInfo
import com.renterix.app.util.LogUtil

class UploadingFragment : LazyLoadFragment() {

    private val TAG = "UploadingFragment"
    /**
     * Null until onServiceConnected runs, so every call made through it before then does nothing.
     */
    private var fileUploadBinder: FileUploadService.MyBinder? = null
    /**
     * Set once bindService has been called and cleared on unbind, so onDestroyView unbinds at most
     * once per bind.
     */
    private var isServiceBound = false
    lateinit var uploadingAdapter: UploadingAdapter
    /**
     * Uses the Looper of the thread that constructs the fragment; listener updates are posted
     * through it.
     */
    val mHandler = Handler()
    /**
     * The adapter holds this same list object, so its contents are replaced in place with clear
     * and addAll rather than by reassigning the field.
     */
    var uploadList: MutableList<TransferLocalFileInfo> = mutableListOf()


    override fun getLayoutId(): Int {
        return R.layout.fragment_uploading
    }

    override fun initView() {
        initRecycleView()
    }

    private fun initRecycleView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        uploadingAdapter = UploadingAdapter(uploadList)
        // position indexes uploadList directly because that list backs the adapter.
        uploadingAdapter.setOnItemClickListener(com.jallero.cloudphone.R.id.cancelBtn, object : UploadingAdapter.OnRecyclerViewItemClickListener {
            override fun onClick(view: View, position: Int) {
                fileUploadBinder?.cancelTask(uploadList[position])
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = uploadingAdapter
        initHintView()
        // The list is still empty at this point unless a refresh already filled it, so the hint
        // normally starts visible.
        displayHint()
    }

    private fun initHintView() {
        requireView().findViewById<ImageView>(R.id.hintImg).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.hintImg).setBackgroundResource(R.drawable.placeholder_wuyunwenjian)
        requireView().findViewById<TextView>(R.id.hintText).text = getString(R.string.not_task_upload_hint_text)
    }

    override fun lazyLoad() {
        LogUtil.e(TAG, "lazyLoad")
        bindFileUploadService()

    }

    override fun onResume() {
        super.onResume()
        LogUtil.e(TAG, "onResume")
        // Before the service connects, the binder is null and this does nothing;
        // onServiceConnected then does the first refresh.
        updateListUI(true)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.e(TAG, "onStop")
        // Clearing the listener means the service stops pushing lists while the fragment is
        // stopped.
        updateListUI(false)
    }

    //绑定文件上传服务
    private fun bindFileUploadService() {
        val intent = Intent(requireContext(), FileUploadService::class.java)
        requireContext().bindService(intent, connection, Context.BIND_AUTO_CREATE) //启动FileUploadService
        isServiceBound = true
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtil.e(TAG, "onServiceDisconnected")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtil.e(TAG, "onServiceConnected")
            // Assumes the service's onBind returns its MyBinder; any other binder type makes this
            // cast throw.
            fileUploadBinder = service as FileUploadService.MyBinder
            updateListUI(true)
        }
    }

    fun displayHint() {
        // For example, an empty list shows the hint, and a list with one upload hides it.
        if (uploadList.size > 0) {
            requireView().findViewById<View>(R.id.UploadingHint).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.UploadingHint).visibility = View.VISIBLE
        }
    }

    /*
        if param isUpdate is true, it reads the list from the service binder and registers a listener,
        after that, the binder will notify UI to update list.
        when the fragment is stopped, it will be called with params: false. Then, the binder will set the listener
        to null.
    */
    private fun updateListUI(isUpdate: Boolean) {
        if (isUpdate) {
            fileUploadBinder?.getFileUploadList()?.let {
                // Skips the update while the host activity is finishing, so views are not touched
                // during teardown.
                if (!(requireContext() as BaseActivity).isFinishing) {
                    uploadList.clear()
                    uploadList.addAll(it)
                    uploadingAdapter.notifyDataSetChanged()
                    displayHint()
                }
            }
            fileUploadBinder?.setOnFileUploadListener(object : FileUploadService.OnFileUploadListener {
                override fun getFileUploadList(list: MutableList<TransferLocalFileInfo>) {
                    try {
                        // Moves the update onto the handler's thread, where the adapter and views
                        // are changed.
                        mHandler.post {
                            //判断Activity是否正在结束
                            if (!(requireContext() as BaseActivity).isFinishing) {
                                uploadList.clear()
                                // addAll copies the entries into uploadList, so the adapter's list
                                // changes only when a callback arrives and not when the service
                                // later edits its own list.
                                uploadList.addAll(list)
                                uploadingAdapter.notifyDataSetChanged()
                                displayHint()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            fileUploadBinder?.setOnFileUploadListener(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.e(TAG, "onDestroy=${fileUploadBinder?.isBinderAlive()}")
        // Unbind whenever bindService was called; if the service was never bound,
        // unbindService would throw IllegalArgumentException for an unregistered connection.
        if (isServiceBound) {
            isServiceBound = false
            requireContext().unbindService(connection)
        }
    }

}
