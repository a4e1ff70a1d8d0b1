/*
 * Delays data loading until the host activity is created and the fragment is visible to the user.
 * onActivityCreated and setUserVisibleHint(true) both call isCanLoadData. After one lazyLoad it
 * clears isInitView, so later visibility changes do not load again. reloadData re-arms the flag,
 * and the next load waits for another isCanLoadData call.
 */
package com.renterix.app.fragment

import android.os.Bundle

/*
抽象类
 */
abstract class LazyLoadFragment:BaseFragment() {

    //控件是否加载过的标志
    private var isInitView = false
    //fragment是否可见的标志
    var isFragmentVisible = false



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isInitView = true
        isCanLoadData()
    }


    /*
    fragment是否被用户可见时，总会调用这个方法
    唯一要注意的是：isVisibileToUser标志fragment可用户可见置为true，不可见为false
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isFragmentVisible = true
            isCanLoadData()
        } else {
            isFragmentVisible = false
        }
    }

    /*
    在onActivityCreated和setUserVisibleHint中调用，界面初始化完成且可见时加载数据
     */
    open fun isCanLoadData() {
        if (!isInitView) {
            return
        }

        // A fragment that was created but is hidden keeps the flag set, so it loads the first time
        // it becomes visible.
        if (isFragmentVisible) {
            lazyLoad()
            //防止多次加载数据
            isInitView = false
        }

    }


    fun reloadData(){
        isInitView = true
    }

    /*
    lazyLoad()
    具体加载数据的方法
    但是此方法被调用，是因为界面可见+界面初始化完成
     */
    abstract fun lazyLoad()

}
