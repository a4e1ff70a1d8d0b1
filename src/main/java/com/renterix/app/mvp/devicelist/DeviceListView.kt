/*
 * Draws the device area of a HomeFragment as either a paged carousel or a 3- or 4-column grid,
 * chosen by a stored style. checkDevice and refreshDevices start a load through the presenter. The
 * success or failure callback fills userDevicesList and calls setHomeData, which rebuilds the
 * container from scratch each time. Both layouts end with an add entry after the devices. Changing
 * the style redraws from the list already in memory without a new request.
 */
package com.renterix.app.mvp.devicelist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.renterix.app.R
import com.renterix.app.activitys.BuyPackageActivity
import com.renterix.app.activitys.PhoneViewActivity1
import com.renterix.app.adapter.DevicePagerAdapter
import com.renterix.app.biewbinder.HomeItemAddView
import com.renterix.app.biewbinder.HomeItemAddViewBinder
import com.renterix.app.biewbinder.HomeItemViewBinder
import com.renterix.app.dialog.AppUpdateDialog
import com.renterix.app.fragment.HomeFragment
import com.renterix.app.fragment.PhoneBoxFragment
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.AppUpdateInfo
import com.renterix.app.model.DeviceInfoResult
import com.renterix.app.model.UserDevices
import com.renterix.app.transformer.ScalePageTransformer
import com.renterix.app.util.ToastUtil
import com.renterix.app.util.dp
import com.timmy.mvp.BaseView

class DeviceListView(private val homeFragment: HomeFragment) :
    BaseView<DeviceListView>(homeFragment),
    DeviceListMVP.View {
    /**
     * Taken once at construction. Every use is null-safe, so drawing silently does nothing when it
     * is null.
     */
    private var binding = homeFragment.binding
    /**
     * Set only by refreshDevices. A success shows a toast and resets it; a failure resets it
     * without a toast, so a plain checkDevice never toasts.
     */
    private var isRefreshIng = false
    /**
     * Both layouts read this on every redraw.
     */
    private var userDevicesList = mutableListOf<UserDevices>()
    /**
     * Read once from the "homeStyle" preference, defaulting to the carousel style. changeHomeStyle
     * keeps this field and the preference in step.
     */
    private var currentHomeStyle = SPStaticUtils.getInt("homeStyle", HomeFragment.RECYCLERVIEW_STYLE_DEFAULT)
    /**
     * Handed to every carousel page. It opens a device's screen, reloads the list, and does
     * nothing on expiry notices.
     */
    private val deviceStatusListener: PhoneBoxFragment.DeviceStatusChangeListener

    init {
        initView()
        initEvent()

        // Assigned after initView and initEvent, which do not use it; it only has to exist before
        // setHomeData builds a pager page.
        deviceStatusListener = object : PhoneBoxFragment.DeviceStatusChangeListener {
            override fun enterDevice(device: UserDevices) {
                PhoneViewActivity1.starter(homeFragment.requireContext(), device)
            }

            override fun refreshDeviceList() {
                // A page-driven reload goes through checkDevice, not refreshDevices, so it shows
                // no success toast.
                checkDevice()
            }

            override fun deviceWillExpire(device: DeviceInfoResult) {

            }


        }
    }


    private fun initView() {
        binding?.tvToolbarTitle?.text = getString(R.string.app_name)
    }

    private fun initEvent() {

    }

    private fun getHttpRequest(): HttpRequest {
        // Uses the context overload of getInstance, unlike the update request in the model.
        return HttpRequest.getInstance(homeFragment.requireContext(), UriConstants.HOST_BUKAYUN)
    }

    /**
     * 检查用户设备
     */
    fun checkDevice() {
        // The list is cleared before the request so a failed load shows no old devices. A
        // logged-out user gets a layout holding only the add entry.
        if ((getPresenter(DeviceListPresenter::class.java) as DeviceListMVP.Presenter).checkLogin()) {
            //已经登录，刷新用户设备列表
            userDevicesList.clear()
            (getPresenter(DeviceListPresenter::class.java) as DeviceListMVP.Presenter).checkDevice(getHttpRequest())
        } else {
            setHomeData()
        }

    }

    /**
     * 获取用户设备列表成功
     */
    override fun getUserDevicesListSuccess(deviceList: ArrayList<UserDevices>) {
        if (isRefreshIng) {
            isRefreshIng = false
            ToastUtil.show("刷新成功")
        }
        // Replaces the list, so each response draws only its own devices.
        userDevicesList.clear()
        userDevicesList.addAll(deviceList)
        setHomeData()
    }

    /**
     * 获取用户设备列表失败
     */
    override fun getUserDevicesListFailed() {
        isRefreshIng = false
        setHomeData()
    }

    /**
     * 展示失败消息
     */
    override fun showFailedMessage(message: String) {
        ToastUtil.show(message)
    }

    /**
     * 获取app更新信息
     */
    fun getAppUpdateInfo() {
        (getPresenter(DeviceListPresenter::class.java) as DeviceListMVP.Presenter).getAppUpdateInfo()
    }

    /**
     * 展示升级框
     */
    override fun showAppUpdateDialog(appUpdateInfo: AppUpdateInfo) {
        AppUpdateDialog.show(homeFragment.requireContext(), appUpdateInfo)
    }

    fun refreshDevices() {
        //刷新用户设备
        isRefreshIng = true
        checkDevice()
    }

    /**
     * 设置设备数据
     */
    private fun setHomeData() {
        // There is no else branch, so a stored style matching none of the constants draws nothing
        // and leaves the previous layout in place.
        when (currentHomeStyle) {
            HomeFragment.RECYCLERVIEW_STYLE_DEFAULT -> initViewPager()

            HomeFragment.RECYCLERVIEW_STYLE_GRID_9, HomeFragment.RECYCLERVIEW_STYLE_GRID_16 -> initRecyclerView(
                currentHomeStyle
            )
        }
    }

    private fun initViewPager() {
        // One page per device in list order, then a page with no device last. For example, 3
        // devices give the adapter 4 fragments.
        val fragmentList: MutableList<PhoneBoxFragment> = userDevicesList.map {
            PhoneBoxFragment.getInstance(deviceStatusListener, it)
        }.toMutableList()

        //添加手机Fragment，最后一页
        fragmentList.add(PhoneBoxFragment.getInstance(deviceStatusListener))

        // Old views are removed and a new ViewPager is built on every redraw, so no pager position
        // carries over between loads.
        binding?.layoutDevice?.removeAllViews()

        val viewPager = ViewPager(homeFragment.requireContext()).apply {
            id = com.jallero.cloudphone.R.id.viewpager
        }
        // With clipping off and 35dp side padding, parts of the neighbouring pages stay visible at
        // the left and right edges.
        viewPager.clipToPadding = false
        viewPager.overScrollMode = View.OVER_SCROLL_NEVER
        viewPager.setPadding(
            35.dp,
            25.dp, 35.dp, 25.dp
        )

        // The pager restores no saved state from its parent, since each redraw creates a fresh
        // pager and adapter.
        viewPager.isSaveFromParentEnabled = false
        val params: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding?.layoutDevice?.addView(viewPager, params)
        viewPager.adapter = DevicePagerAdapter(homeFragment.childFragmentManager, fragmentList)
        // Keeps every page alive, for example 4 with 3 devices, so swiping never recreates one;
        // memory grows with the device count.
        viewPager.offscreenPageLimit = fragmentList.size
        // The first argument reverses drawing order, so pages are drawn in reverse order.
        viewPager.setPageTransformer(true, ScalePageTransformer())
    }

    /**
     * 初始化设备列表
     */
    private fun initRecyclerView(type: Int) {

        binding?.layoutDevice?.removeAllViews()
        val recyclerView = RecyclerView(homeFragment.requireContext())
        recyclerView.apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // GRID_16 gives 4 columns and GRID_9 gives 3. Any other type would leave no layout
        // manager, but setHomeData passes only these two.
        if (type == HomeFragment.RECYCLERVIEW_STYLE_GRID_16) {
            recyclerView.layoutManager = GridLayoutManager(homeFragment.requireContext(), 4)
            recyclerView.addItemDecoration(ItemDecorationGrid16())
        } else if (type == HomeFragment.RECYCLERVIEW_STYLE_GRID_9) {
            recyclerView.layoutManager = GridLayoutManager(homeFragment.requireContext(), 3)
            recyclerView.addItemDecoration(ItemDecorationGrid9())
        }

        val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding?.layoutDevice?.addView(recyclerView, params)

        // Device items open the device screen; the trailing add item opens the package purchase
        // screen.
        val mAdapter = MultiTypeAdapter().apply {
            register(
                UserDevices::class.java,
                HomeItemViewBinder(type, object : HomeItemViewBinder.HomeItemViewBinderClickListener {
                    override fun click(view: View, itemData: UserDevices) {
                        PhoneViewActivity1.starter(homeFragment.requireContext(), itemData)
                    }

                })
            )

            register(HomeItemAddView::class.java,
                HomeItemAddViewBinder(type, View.OnClickListener {
                    //添加设备页面
                    BuyPackageActivity.starter(homeFragment.requireContext())
                })
            )
        }
        recyclerView.adapter = mAdapter

        // Devices are followed by one add entry. For example, 5 devices in the 4-column grid give
        // 6 items over 2 rows.
        val list = mutableListOf<Any>()
        list.addAll(userDevicesList)
        list.add(HomeItemAddView())
        mAdapter.items = list
        mAdapter.notifyDataSetChanged()

    }

    /**
     * 切换APP首页效果
     */
    fun changeHomeStyle(styleType: Int) {
        // Picking the current style does nothing. Otherwise the style is saved and the layout
        // redrawn from userDevicesList without a network call.
        if (styleType != currentHomeStyle) {
            currentHomeStyle = styleType
            SPStaticUtils.put("homeStyle", styleType)
            setHomeData()
        }
    }


}
