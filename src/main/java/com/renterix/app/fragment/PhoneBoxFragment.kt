/*
 * Chooses which child page fills R.id.displayContent for one device slot: the cloud phone page
 * when a device came in the arguments, an error page when an error code did, otherwise a no-device
 * page. A companion factory packs the device or error code into the arguments and attaches a
 * DeviceStatusChangeListener. lazyLoad later reads those arguments and picks the page. Child pages
 * report back through callbacks that are forwarded to that listener, and a network error from the
 * cloud phone page swaps in the error page.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.View
import com.renterix.app.R
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserDevices
import com.renterix.app.util.LogUtil

/*
* 获取连接设备信息
* 1.无设备信息，显示无设备
* 2.有设备信息，显示设备详情页面
* 3.获取设备信息失败，显示失败页面以及失败原因
* */
class PhoneBoxFragment : LazyLoadFragment() {


    private var cloudPhoneFragment: CloudPhoneFragment? = null
    private var deviceNotActiveFragment: DeviceNotActiveFragment? = null
    private var deviceTimeoutFragment: DeviceTimeoutFragment? = null
    private var deviceErrorFragment: DeviceErrorFragment? = null
    private var device: UserDevices? = null
    private var errorCode: String? = null
    private var remainingTime: Long = 0

    /**
     * Set true only when the cloud phone page is put in place, and false whenever another page
     * replaces it.
     */
    private var isDisplayCloudPhone = false
    private var statusChangeListener: DeviceStatusChangeListener? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // device stays null until lazyLoad runs, so visibility hints that arrive earlier are not
        // passed on; the cloud phone page is told only if it has already been created.
        device?.let {
            LogUtil.e("PhoneBoxFragment", "setUserVisibleHint=$isVisibleToUser---device.dev_id=${it.devId}")
            cloudPhoneFragment?.onDisplayStateChanged(isVisibleToUser)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_box
    }

    override fun initView() {

    }

    override fun lazyLoad() {
        // Arguments are read here rather than on creation; a fragment made by the listener-only
        // factory has no arguments, so both fields stay null and the no-device page shows.
        device = arguments?.getParcelable<UserDevices>(KEY_DEVICE)
        errorCode = arguments?.getString(KEY_ERROR_CODE)

        if (device != null) {
            if (remainingTime > 0)
                displayCloudPhone(device!!)
            else
                displayCloudPhone(device!!)
        } else {
            // An error code is only looked at when no device was given; toInt throws
            // NumberFormatException if the string is not a whole number, for example "E1".
            if (errorCode == null)
                displayDeviceNoActive()
            else
                displayDeviceError(errorCode!!.toInt())
        }
    }

    private fun displayCloudPhone(device: UserDevices) {
        // The page and its listener are built once and reused, so later calls only swap it back
        // in, still holding the device it was first given.
        if (cloudPhoneFragment == null) {
            cloudPhoneFragment = CloudPhoneFragment.getInstance(device)
            cloudPhoneFragment?.setOnOperationDeviceListener(object : CloudPhoneFragment.OnDeviceStatusListener{
                override fun onEnterDevice(device: UserDevices) {
                    statusChangeListener?.enterDevice(device)
                }

                override fun onRefreshDeviceList() {
                    statusChangeListener?.refreshDeviceList()
                }

                // Network errors reported by the cloud phone page replace it with the error page
                // in this same container.
                override fun onNetworkError(errorCode: Int) {
                    displayDeviceError(errorCode)
                }

                override fun onDeviceTimeout(device: DeviceInfoResult) {

                }

                override fun onDeviceWillExpire(device: DeviceInfoResult) {
                    statusChangeListener?.deviceWillExpire(device)
                }
            })
        }
        LogUtil.e("displayCloudPhone", "displayCloudPhone")
        cloudPhoneFragment?.let {
            isDisplayCloudPhone = true
            // commitAllowingStateLoss lets the swap run even after the state has been saved, with
            // the cost that such a change may be lost when the state is restored.
            childFragmentManager.beginTransaction().replace(R.id.displayContent, it).commitAllowingStateLoss()
        }
    }

    private fun displayDeviceTimeout(device: UserDevices) {
        if (deviceTimeoutFragment == null) deviceTimeoutFragment = DeviceTimeoutFragment.getInstance(device)
        deviceTimeoutFragment?.let {
            isDisplayCloudPhone = false
            childFragmentManager.beginTransaction().replace(R.id.displayContent, it).commitAllowingStateLoss()
        }
    }

    private fun displayDeviceNoActive() {
        if (deviceNotActiveFragment == null) {
            deviceNotActiveFragment = DeviceNotActiveFragment()
            deviceNotActiveFragment?.setRefreshDeviceListListener {
                statusChangeListener?.refreshDeviceList()
            }
        }
        deviceNotActiveFragment?.let {
            isDisplayCloudPhone = false
            childFragmentManager.beginTransaction().replace(R.id.displayContent, it).commitAllowingStateLoss()
        }
    }

    /**
     * Unlike the other pages, a fresh error page is made on every call so it carries the latest
     * code, and a click on it asks the listener to reload the device list.
     */
    private fun displayDeviceError(errorCode: Int) {
        deviceErrorFragment = DeviceErrorFragment.getInstance(errorCode)
        deviceErrorFragment?.setErrorViewClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                statusChangeListener?.refreshDeviceList()
            }
        })

        deviceErrorFragment?.let {
            isDisplayCloudPhone = false
            childFragmentManager.beginTransaction().replace(R.id.displayContent, it).commitAllowingStateLoss()
        }
    }

    /**
     * The listener is kept only in this field, not in the arguments, so an instance the system
     * recreates has none and every ?. call on it does nothing.
     */
    fun setDeviceStatusChangeListener(listener: DeviceStatusChangeListener) {
        this.statusChangeListener = listener
    }

    companion object {
        private const val KEY_DEVICE = "Device"
        private const val KEY_ERROR_CODE = "errorCode"

        /**
         * Each factory builds a new instance while holding a lock on the CloudPhoneFragment class
         * and sets the listener directly.
         */
        fun getInstance(listener: DeviceStatusChangeListener, device: UserDevices): PhoneBoxFragment {
            synchronized(CloudPhoneFragment::class) {
                val fragment = PhoneBoxFragment()
                val bundle = Bundle()
                bundle.putParcelable(KEY_DEVICE, device)
                fragment.arguments = bundle
                fragment.setDeviceStatusChangeListener(listener)
                return fragment
            }
        }

        fun getInstance(listener: DeviceStatusChangeListener, device: DeviceInfoResult): PhoneBoxFragment {
            synchronized(CloudPhoneFragment::class) {
                val fragment = PhoneBoxFragment()
                val bundle = Bundle()
                // Stored with putSerializable under the same key that lazyLoad reads back as a
                // Parcelable UserDevices.
                bundle.putSerializable(KEY_DEVICE, device)
                fragment.arguments = bundle
                fragment.setDeviceStatusChangeListener(listener)
                return fragment
            }
        }

        fun getInstance(listener: DeviceStatusChangeListener): PhoneBoxFragment {
            synchronized(CloudPhoneFragment::class) {
                val fragment = PhoneBoxFragment()
                fragment.setDeviceStatusChangeListener(listener)
                return fragment
            }
        }

        fun getInstance(listener: DeviceStatusChangeListener, errorCode: String): PhoneBoxFragment {
            synchronized(CloudPhoneFragment::class) {
                val fragment = PhoneBoxFragment()
                val bundle = Bundle()
                bundle.putString(KEY_ERROR_CODE, errorCode)
                fragment.arguments = bundle
                fragment.setDeviceStatusChangeListener(listener)
                return fragment
            }
        }
    }

    /**
     * Implemented by the host to react to entering a device, reloading the device list and a
     * device that will soon expire.
     */
    interface DeviceStatusChangeListener{
        fun enterDevice(device: UserDevices)
        fun refreshDeviceList()
        fun deviceWillExpire(device: DeviceInfoResult)
    }

    interface FragmentStatesChange{
        fun onDisplayStateChanged(hidden: Boolean)
    }
}
