/*
 * Inflates its layout through FragmentDeviceListBinding. The binding is usable only from
 * onCreateView until onDestroyView clears it, and lazyLoad calls checkDevice. The companion map is
 * one per class, not per instance, so every instance shares it through getControlInfoMap and it
 * outlives view and fragment recreation.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renterix.app.R
import com.renterix.app.databinding.FragmentDeviceListBinding
import com.renterix.app.dialog.DeviceExpireDialog
import com.renterix.app.model.DeviceControlServerInfoResult

import java.util.concurrent.ConcurrentHashMap

class DeviceListFragment : LazyLoadFragment() {

    var binding: FragmentDeviceListBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_list
    }

    override fun initView(){

    }

    override fun initEvent(){

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        binding = FragmentDeviceListBinding.inflate(inflater, container, false)

        return binding?.root
    }

    companion object {
        /**
         * A ConcurrentHashMap, so several threads can read and write it without outside locking.
         */
        private val controlInfoMap = ConcurrentHashMap<String, DeviceControlServerInfoResult>()
        fun getControlInfoMap(): ConcurrentHashMap<String, DeviceControlServerInfoResult> {
            return controlInfoMap
        }
    }

    private var deviceExpireDialog: DeviceExpireDialog? = null

    override fun lazyLoad() {
        checkDevice()
    }

    fun checkDevice() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The expire dialog is closed together with the view, and the binding is dropped so it
        // stops referencing the destroyed views.
        deviceExpireDialog?.dismiss()
        binding = null
    }
}
