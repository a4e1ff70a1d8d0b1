/*
 * Carries one UserDevices through the fragment's arguments under EXTRA_DEVICE. getInstance packs
 * it into a Bundle, and initView reads it back into device.
 */
package com.renterix.app.fragment

import android.os.Bundle
import com.renterix.app.R
import com.renterix.app.model.UserDevices
import kotlinx.android.synthetic.main.fragment_device_timeout.*

class DeviceTimeoutFragment : BaseFragment() {
    companion object {
        const val EXTRA_DEVICE = "Device"
        /**
         * Putting the device in arguments, not a constructor, lets the framework's saved arguments
         * restore it when the fragment is recreated.
         */
        fun getInstance(device: UserDevices): DeviceTimeoutFragment {
            return synchronized(DeviceTimeoutFragment::class) {
                val fragment = DeviceTimeoutFragment()
                val args = Bundle()
                args.putParcelable(EXTRA_DEVICE, device)
                fragment.arguments = args
                fragment
            }
        }
    }

    private var device: UserDevices? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_timeout
    }

    override fun initView() {
        // device stays null when no arguments or no parcelable under EXTRA_DEVICE were given.
        device = arguments?.getParcelable(EXTRA_DEVICE)
    }

    override fun initEvent() {
        super.initEvent()
        clickBtn.setOnClickListener {
        }
    }

}
