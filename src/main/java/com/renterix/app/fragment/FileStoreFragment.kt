/*
 * Shows the upload-complete list for an uploadType string passed through the fragment arguments.
 * The view is inflated with FragmentUploadCompleteBinding in onCreateView and released in
 * onDestroyView. List logic is handed to a FileStoreView paired with a FileStorePresenter, built
 * in initView, and lazyLoad asks that view to load the list.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renterix.app.R
import com.renterix.app.databinding.FragmentUploadCompleteBinding
import com.renterix.app.mvp.filestore.FileStorePresenter
import com.renterix.app.mvp.filestore.FileStoreView

class FileStoreFragment : LazyLoadFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: FragmentUploadCompleteBinding? = null

    companion object{
        fun getInstance(uploadType:String):FileStoreFragment{
            return synchronized(FileStoreFragment::class){
                val fragment = FileStoreFragment()
                val args = Bundle()
                args.putString("uploadType",uploadType)
                fragment.arguments = args
                fragment
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUploadCompleteBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * lateinit, so lazyLoad must not run before initView has created it, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fileStoreView: FileStoreView

    override fun getLayoutId(): Int = R.layout.fragment_upload_complete



    override fun initView() {
        fileStoreView = FileStoreView(this)
                            .addPresenter(FileStorePresenter()) as FileStoreView
        fileStoreView.initView()
    }

    override fun lazyLoad() {
        fileStoreView.getUploadCompleteList()
    }




}
