/*
 * Full-screen screen for trying the cloud-phone operate view: initView hides the system bars,
 * attaches a CloudPhoneOperateView to the activity's content container and shows it, and a test
 * button flips between portrait and landscape. When an orientation change reaches
 * onConfigurationChanged, the operate view is shown again for the new layout.
 */
package com.renterix.app.activitys

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.renterix.app.R
import com.renterix.app.databinding.ActivityTest2Binding
import com.renterix.app.view.CloudPhoneOperateView

class TestActivity : BaseActivity() {
    lateinit var binding:ActivityTest2Binding
    private lateinit var mCloudPhoneOperateView: CloudPhoneOperateView
    override fun getViewBindingView(): View {
        binding = ActivityTest2Binding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test2
    }

    override fun userViewBinding(): Boolean {
        return true
    }

    override fun initView() {
        ScreenUtils.setFullScreen(this)
        BarUtils.setNavBarVisibility(this, false)
        BarUtils.setStatusBarVisibility(this, false)
        //显示实时操作按键布局view
        getActivityContentView()?.let {
            mCloudPhoneOperateView=CloudPhoneOperateView(this,it)
            mCloudPhoneOperateView.displayOperateView(this)
        }

        binding.test.setOnClickListener {
            if (ScreenUtils.isLandscape()){
                ScreenUtils.setPortrait(this)
            }else{
                ScreenUtils.setLandscape(this)
            }
        }

    }
    //获取Activity的根布局视图
    private fun getActivityContentView(): ViewGroup? {
        // findViewById infers ViewGroup here; if the content view had another type the cast would
        // throw, and the method returns null instead.
        try {
            return this.window.decorView.findViewById(android.R.id.content)
        } catch (error: ClassCastException) {
            error.printStackTrace()
        }
        return null
    }

    /**
     * The platform calls this only when the activity handles the configuration change itself;
     * otherwise it is recreated and initView runs again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //横竖屏时重新显示实时遥控器按键布局view
        mCloudPhoneOperateView.displayOperateView(this)
    }
    companion object {
        fun starter(ctx: Context) {
            val intent = Intent(ctx, TestActivity::class.java)
            ctx.startActivity(intent)
        }
    }

}
