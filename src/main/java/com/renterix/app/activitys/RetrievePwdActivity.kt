/*
 * Opens the retrieve-password screen with no extras; initView builds a RetrievePwdView, attaches a
 * RetrievePwdPresenter and initializes it, keeping the view in a private field.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.view.View
import com.renterix.app.R
import com.renterix.app.databinding.ActivityRetrievePwdBinding
import com.renterix.app.mvp.retrievepwd.RetrievePwdPresenter
import com.renterix.app.mvp.retrievepwd.RetrievePwdView

class RetrievePwdActivity: BaseActivity() {
    lateinit var binding:ActivityRetrievePwdBinding
    private lateinit var mRetrievePwdView: RetrievePwdView

    override fun userViewBinding(): Boolean {
        return true
    }

    override fun getViewBindingView(): View {
        binding = ActivityRetrievePwdBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_retrieve_pwd
    }


    override fun initView() {
            // The cast throws ClassCastException if addPresenter returns something other than a
            // RetrievePwdView; init runs inside apply, before the field is set.
            mRetrievePwdView = (RetrievePwdView(this).addPresenter(RetrievePwdPresenter()) as RetrievePwdView).apply { init() }
    }

    companion object {
        const val TAG = "RetrievePwdActivity"

        fun starter(ctx: Context) {
            val intent = Intent(ctx, RetrievePwdActivity::class.java)
            ctx.startActivity(intent)
        }
    }

}
