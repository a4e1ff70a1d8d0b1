/*
 * Builds the home screen around a device list and a popup menu for choosing how that list is laid
 * out. initView puts the app name in the toolbar and fills a RecyclerView inside the balloon popup
 * with three style rows. Tapping a row closes the popup and passes the row's style constant to the
 * lazily created DeviceListView. The refresh button and the first visible load, through
 * LazyLoadFragment's lazyLoad, also go to that view. The binding exists only between onCreateView
 * and onDestroyView, so every use goes through safe calls.
 */
package com.renterix.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.renterix.app.R
import com.renterix.app.biewbinder.HomeMenuData
import com.renterix.app.biewbinder.HomeMenuItemViewBinder
import com.renterix.app.databinding.FragmentHomeBinding
import com.renterix.app.mvp.devicelist.DeviceListPresenter
import com.renterix.app.mvp.devicelist.DeviceListView
import com.renterix.app.mvp.devicelist.HomeMenuListBalloonFactory
import com.renterix.app.view.HomeRecyclerItemDecoration
import com.skydoves.balloon.balloon

class HomeFragment : LazyLoadFragment() {

    /**
     * Fixed menu rows: the first argument is the style constant later passed to changeHomeStyle,
     * and the second is the label shown in the popup.
     */
    private val menuListData = arrayListOf<HomeMenuData>(
        HomeMenuData(RECYCLERVIEW_STYLE_DEFAULT, "默认展示"),
        HomeMenuData(RECYCLERVIEW_STYLE_GRID_9, "9宫格展示"),
        HomeMenuData(RECYCLERVIEW_STYLE_GRID_16, "16宫格展示")
    )

    // 菜单弹窗
    private val menuListBalloonFactory by balloon<HomeMenuListBalloonFactory>()

    /**
     * Created on first use, in lazyLoad or a click handler; the cast restores the DeviceListView
     * type so its own methods can be called.
     */
    private val deviceListView by lazy { DeviceListView(this).addPresenter(DeviceListPresenter()) as DeviceListView }


    companion object {
        const val RECYCLERVIEW_STYLE_DEFAULT = 1
        const val RECYCLERVIEW_STYLE_GRID_9 = 2
        const val RECYCLERVIEW_STYLE_GRID_16 = 3
    }

    /**
     * Set to null in onDestroyView so the fragment does not keep the destroyed view hierarchy
     * alive.
     */
    var binding: FragmentHomeBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView() {
        binding?.tvToolbarTitle?.text = getString(R.string.app_name)
        // balloon init
        val recyclerView =
            menuListBalloonFactory.getContentView().findViewById<RecyclerView>(R.id.list_recyclerView)
        recyclerView.addItemDecoration(HomeRecyclerItemDecoration())
        // adapter
        val adapter = MultiTypeAdapter()
        adapter.register(HomeMenuData::class.java, HomeMenuItemViewBinder(object :HomeMenuItemViewBinder.HomeMenuItemViewBinderClickListener{
            override fun onClick(view: View, itemData: HomeMenuData) {
                // Dismissing first means the popup closes even while the list is being restyled.
                menuListBalloonFactory.dismiss()
                deviceListView.changeHomeStyle(itemData.styleType)
            }
        }))
        recyclerView.adapter = adapter
        // Items are assigned after the adapter is attached; all three rows use the binder
        // registered above.
        adapter.items = menuListData


        binding?.imageMenu?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The binding is read again at click time, so a click that arrives after
                // onDestroyView does nothing; the popup is anchored under the menu icon with x
                // offset 0 and y offset 8.
                binding?.imageMenu?.let {
                    menuListBalloonFactory.showAlignBottom(it, 0, 8)
                }
            }
        })
        binding?.layoutRefresh?.setOnClickListener {
            deviceListView.refreshDevices()
        }
    }

    /**
     * Runs when LazyLoadFragment's gate opens: update info is requested first, then device
     * information.
     */
    override fun lazyLoad() {
        deviceListView.getAppUpdateInfo()
        deviceListView.checkDevice()//加载设备信息
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

}
