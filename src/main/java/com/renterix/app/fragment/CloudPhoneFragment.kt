/*
 * Shows one cloud device in a fragment. It inflates its view binding, reads the device from the
 * fragment arguments, and passes view setup and event wiring to a CloudPhoneView that carries a
 * CloudPhonePresenter. Its buttons open a code-entry dialog that redeems a code through that view,
 * start file upload for the device's devId, and toggle the device drawer. initView must run before
 * these handlers fire, because they use device and cloudPhoneView. When the view is destroyed, it
 * disconnects the control service if one was set, drops the binding and frees the screen bitmap.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.BitmapDrawable
import com.renterix.app.R
import com.renterix.app.activitys.FileUploadActivity
import com.renterix.app.databinding.FragmentActiveBinding
import com.renterix.app.dialog.InputActiveCodeDialog
import com.renterix.app.https.service.ControlService
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserDevices
import com.renterix.app.mvp.cloudphone.CloudPhonePresenter
import com.renterix.app.mvp.cloudphone.CloudPhoneView
import com.renterix.app.util.LogUtil
import com.renterix.app.view.DeviceDrawerLayout

class CloudPhoneFragment : BaseFragment(), PhoneBoxFragment.FragmentStatesChange {
    lateinit var device: UserDevices
    private lateinit var cloudPhoneView: CloudPhoneView
    var binding: FragmentActiveBinding? = null
    private lateinit var controlServer: ControlService
    private var onDeviceStatusListener: OnDeviceStatusListener? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_active
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentActiveBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun initView() {
        // The !! throws when the arguments hold no parcelable UserDevices under KEY_DEVICE, so
        // this read matches the getInstance(UserDevices) overload, which stores the device with
        // putParcelable.
        device = arguments?.getParcelable<UserDevices>(KEY_DEVICE)!!
        // addPresenter's result is cast back to CloudPhoneView, and its initView must run before
        // its initEvent.
        cloudPhoneView = CloudPhoneView(this).addPresenter(CloudPhonePresenter()) as CloudPhoneView
        cloudPhoneView.initView()
        cloudPhoneView.initEvent()
        isInit = true
        // Stores the wall-clock time in milliseconds at the moment the view is initialised.
        remainingTime = System.currentTimeMillis()
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<ImageView>(R.id.activeBtn).setOnClickListener {
            showInputActiveDialog()
        }
        requireView().findViewById<TextView>(R.id.fileUploadBtn).setOnClickListener {
            uploadFile()
        }
        requireView().findViewById<LinearLayout>(R.id.arrowBox)
            .setOnClickListener {
                requireView().findViewById<DeviceDrawerLayout>(R.id.DeviceBox)
                    .toggle()
            }
    }

    private fun uploadFile() {
        context?.let {
            FileUploadActivity.starter(it, device.devId)
        }
    }

    private fun recycleScreen() {
        requireView().findViewById<ImageView>(R.id.screenImg)?.apply {
            setImageBitmap(null)
            releaseImageViewResource(this)
        }
    }


    private fun enterDevice() {
        onDeviceStatusListener?.onEnterDevice(device)
    }

    private var inputActiveCodeDialog: InputActiveCodeDialog? = null
    private fun showInputActiveDialog() {
        context?.let { context ->
            if (inputActiveCodeDialog == null) {
                inputActiveCodeDialog = InputActiveCodeDialog(context).also { dialog ->
                    dialog.setAddTimeListener {
                        // Shows a loading message while the entered code is sent for redemption.
                        showLoading(true, "正在续时...")
                        cloudPhoneView.userRedemptionCode(it)
                    }
                }
            }
            // Passes the current device on every show, so a reused dialog always refers to this
            // fragment's device.
            inputActiveCodeDialog?.showInputDialog(device)
        }
    }

    fun dismissInputActiveCodeDialog() {
        inputActiveCodeDialog?.dismiss()
    }

    override fun onDisplayStateChanged(isDisplay: Boolean) {}

    private var isInit: Boolean = false
    private var remainingTime: Long = 0
    /**
     * Recycles the bitmap behind a BitmapDrawable only when it exists and is not already recycled,
     * and then requests garbage collection.
     */
    private fun releaseImageViewResource(imageView: ImageView) {
        val drawable = imageView.drawable
        if (drawable != null && drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // controlServer is lateinit, so this check keeps onDestroyView from throwing
        // UninitializedPropertyAccessException when no service was ever assigned.
        if (this::controlServer.isInitialized) {
            // Clears the connect listener before disconnecting.
            controlServer.setOnConnectListener(null)
            controlServer.disconnect()
        }
        // Nulling the binding means the fragment keeps no references to views after they are
        // destroyed.
        binding = null
        recycleScreen()
        LogUtil.e(TAG, "onDestroyView")
    }

    fun setOnOperationDeviceListener(onDeviceStatusListener: OnDeviceStatusListener) {
        this.onDeviceStatusListener = onDeviceStatusListener
    }

    companion object {
        val TAG = "CloudPhoneFragment"
        const val AUDIO_ACTION = "audio_action"
        const val CLARITY_TYPE = "clarity_type_value"
        private const val KEY_DEVICE = "Device"

        fun getInstance(device: DeviceInfoResult): CloudPhoneFragment {
            // Each call takes the class lock and still returns a new fragment with its own
            // argument Bundle.
            synchronized(CloudPhoneFragment::class) {
                val fragment = CloudPhoneFragment()
                val args = Bundle()
                // This overload stores the device with putSerializable under the same KEY_DEVICE
                // that initView reads with getParcelable.
                args.putSerializable(KEY_DEVICE, device)
                fragment.arguments = args
                return fragment
            }
        }

        fun getInstance(device: UserDevices): CloudPhoneFragment {
            synchronized(CloudPhoneFragment::class) {
                val fragment = CloudPhoneFragment()
                val args = Bundle()
                args.putParcelable(KEY_DEVICE, device)
                fragment.arguments = args
                return fragment
            }
        }
    }


    /**
     * These are callbacks to the host. Within this class only onEnterDevice is called, through
     * enterDevice, with the current device.
     */
    interface OnDeviceStatusListener {
        fun onDeviceWillExpire(device: DeviceInfoResult)
        fun onNetworkError(code: Int)
        fun onRefreshDeviceList()
        fun onEnterDevice(device: UserDevices)
        fun onDeviceTimeout(trialLiveDeviceInfoModel: DeviceInfoResult)
    }
}
