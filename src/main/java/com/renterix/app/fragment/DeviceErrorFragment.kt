/*
 * Shows an error panel. Its text depends on the code that getInstance stores in the arguments: a
 * positive code picks the server-error string, and anything else, including missing arguments read
 * as 0, picks the network-error string. Either way the code is shown in parentheses. The panel's
 * click listener has to be set before initEvent runs, because initEvent attaches whatever listener
 * is stored at that moment.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.View

import com.renterix.app.R
import kotlinx.android.synthetic.main.fragment_device_error.*

//请求接口错误时点击重试界面
class DeviceErrorFragment : BaseFragment() {
    companion object {
        fun getInstance(errorCode: Int) : DeviceErrorFragment {
            synchronized(CloudPhoneFragment::class) {
                var fragment = DeviceErrorFragment()
                val bundle = Bundle()
                bundle.putInt("errorCode", errorCode)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

    private var errorViewClickListener: View.OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_error
    }

    override fun initView() {
        // Example: 500 gives the server hint with "(500)", and 0 gives the network hint with
        // "(0)".
        errorCode = arguments?.getInt("errorCode") ?: 0
        if (errorCode > 0) {
            errorHint.text = String.format(getString(R.string.server_error_hint),
                "(" + errorCode + ")"
            )
        } else {
            errorHint.text = String.format(getString(R.string.network_error_hint),
                "(" + errorCode + ")"
            )
        }
    }

    override fun initEvent() {
        super.initEvent()
        deviceErrorBox.setOnClickListener(errorViewClickListener)
    }

    private var errorCode = 0
    fun setErrorViewClickListener(errorViewClickListener: View.OnClickListener) {
        this.errorViewClickListener = errorViewClickListener
    }
}
