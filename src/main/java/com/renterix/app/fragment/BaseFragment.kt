/*
 * Base for the app's fragments: it inflates the view from getLayoutId, runs initView and then
 * initEvent once the activity is created, and forwards loading calls to the host BaseActivity. It
 * also reports page start and end to MobclickAgent under the concrete class name.
 */
package com.renterix.app.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renterix.app.activitys.BaseActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import com.umeng.analytics.MobclickAgent

abstract class BaseFragment : RxFragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of 0 throws Resources.NotFoundException instead of inflating.
        if (getLayoutId() == 0) {
            throw Resources.NotFoundException("res ID not found!")
        } else {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container.
            return inflater.inflate(getLayoutId(), container, false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs before initEvent, and both run after onCreateView, so subclasses can reach
        // their inflated views here.
        initView()
        initEvent()
    }

    abstract fun initView()

    open fun initEvent() {}

    fun showLoading(flag:Boolean=true,tip:String?=null) {
        context?.let {
            // If the host is not a BaseActivity, the cast throws; the exception is caught and
            // printed, and no loading indicator appears.
            try {
                (it as BaseActivity).showLoading(flag,tip)
            } catch (e:Exception) {
                e.printStackTrace()
            }

        }
    }

    fun dismissLoading() {
        context?.let {
            try {
                (it as BaseActivity).dismissLoading()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // The runtime subclass name, e.g. ActivityFragment, names the page; onPause ends the page
        // under the same name.
        val simpleName = this.javaClass.simpleName
        MobclickAgent.onPageStart(simpleName) //统计页面
    }

    override fun onPause() {
        super.onPause()
        val simpleName = this.javaClass.simpleName
        MobclickAgent.onPageEnd(simpleName)
    }
}
