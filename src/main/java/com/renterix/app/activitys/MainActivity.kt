/*
 * Hosts a two-tab main screen: initView asks for storage permissions, builds a home fragment and a
 * "me" fragment, and registers a local broadcast receiver. Bottom navigation taps go through
 * changeFragment, which keeps lastFragment as the index of the visible fragment and calls
 * switchFragment to hide it and show the target. A local broadcast with action UPDATEDEVICELIST
 * and one of three success states sends the user back to the device tab through selectMenu, which
 * goes through the same listener. Leaving by back press needs two presses within 1500 ms, and the
 * receiver is unregistered in onDestroy.
 */
package com.renterix.app.activitys

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renterix.app.R
import com.renterix.app.dialog.EventCompleteDialog
import com.renterix.app.dialog.NewEventDialog
import com.renterix.app.fragment.HomeFragment
import com.renterix.app.fragment.MeFragment
import com.renterix.app.qq.QQTools
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import com.renterix.app.util.ToastUtil

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private lateinit var deviceListFragment: HomeFragment

    private lateinit var meFragment: MeFragment

    private var fragmentList = mutableListOf<Fragment>()

    private lateinit var mBroadcastReceiver: UpdateDeviceListReceiver

    private lateinit var intentFilter: IntentFilter

    private lateinit var localBroadcastManager: LocalBroadcastManager

    /**
     * The permission request does not block, so fragments and the receiver are set up whether or
     * not it is granted; the receiver registered here is released in onDestroy.
     */
    override fun initView() {
        getStoragePermissions()
        initFragment()
        initBroadcastReceiver()
    }

    /**
     * Index into fragmentList of the fragment now shown: 0 is the home fragment, 1 is meFragment,
     * matching the numbers changeFragment uses.
     */
    private var lastFragment = 0


    /**
     * Only fragment 0 is put into contentBox here; meFragment stays unadded until the first switch
     * to it.
     */
    private fun initFragment() {
        deviceListFragment = HomeFragment()
        meFragment = MeFragment()
        fragmentList.add(deviceListFragment)
        fragmentList.add(meFragment)
        lastFragment = 0
        // The visibility hint is set by hand here and in switchFragment, flipping false on the
        // hidden fragment and true on the shown one.
        fragmentList[0].userVisibleHint = true
        supportFragmentManager.beginTransaction()
                .replace(com.renterix.app.R.id.contentBox, fragmentList.get(0))
                .show(fragmentList.get(0))
                .commit()
    }

    /**
     * 切换管理内容视图
     */
    private val changeFragment = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(menu: MenuItem): Boolean {
            // Re-selecting the current tab changes nothing but still returns true so the item
            // stays selected; unknown ids return false and the selection is not taken.
            return when (menu.getItemId()) {
                R.id.menu_device -> {
                    if (lastFragment != 0) {
                        switchFragment(lastFragment, 0)
                        lastFragment = 0
                    }
                    true
                }
                R.id.menu_me -> {
                    if (lastFragment != 1) {
                        switchFragment(lastFragment, 1)
                        lastFragment = 1
                    }
                    true
                }
                else -> false
            }
        }

    }

    override fun initEvent() {
        super.initEvent()
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener(changeFragment)
    }

    /**
     * Hides rather than replaces, so the old fragment keeps its view. Example: the first tap on
     * "me" (0 to 1) adds meFragment, later taps only show it. The caller updates the lastFragment
     * field afterwards, since this parameter shadows it.
     */
    private fun switchFragment(lastFragment: Int, index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragmentList[lastFragment].userVisibleHint = false
        transaction.hide(fragmentList.get(lastFragment))
        //判断管理内容视图是否已加入管理栈中，如果尚未加入则加入管理
        if (!fragmentList.get(index).isAdded) {
            transaction.add(R.id.contentBox, fragmentList.get(index))
        }
        fragmentList[index].userVisibleHint = true
        // commitAllowingStateLoss lets a switch run even after state is saved, at the risk of that
        // switch being lost on restore.
        transaction.show(fragmentList.get(index)).commitAllowingStateLoss()
    }

    fun selectMenu(itemId: Int) {
        // setSelectedItemId runs changeFragment as a tap would, so the fragment switch happens
        // too.
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).setSelectedItemId(itemId)
    }

    fun checkLogin(): Boolean {
        // A user counts as logged in when the stored "jwt_key" value is non-empty; a missing key
        // falls back to "" and gives false.
        if ((SharedPreferencesUtil.getData(this, "jwt_key", "") as String).isNotEmpty()) {
            return true
        } else {
            return false
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_main


    private var newEventDialog: NewEventDialog? = null

    private var eventCompleteDialog: EventCompleteDialog? = null

    /**
     * 分享回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.e(TAG, "onActivityResult")
        // Results are handed to QQTools before the base class sees them.
        QQTools.getInstance(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initBroadcastReceiver() {
        mBroadcastReceiver = UpdateDeviceListReceiver()
        intentFilter = IntentFilter()
        intentFilter.addAction(MainActivity.UPDATEDEVICELIST)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    inner class UpdateDeviceListReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra becomes "fail", which matches none of the accepted states below, so
            // it is only logged.
            val updateState = intent.getStringExtra(MainActivity.UPDATESTATE) ?: "fail"
            LogUtil.e("UpdateDeviceListReceiver", updateState + "--->" + TAG)
            // Only these three states switch to the device tab; any other state is ignored.
            if (updateState == "activeSuccess" || updateState == "WeiXInPaySuccess" || updateState == "ALiPaySuccess") {
                selectMenu(R.id.menu_device)
            }
        }
    }

    override fun finish() {
        // Safe calls skip dialogs that were never created.
        newEventDialog?.dismiss()
        eventCompleteDialog?.dismiss()
        super.finish()
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private var exitTime: Long = 0

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(mBroadcastReceiver)
    }

    override fun onBackPressed() {
        // Example: a press at t shows the hint; a second at t+1000 exits, one at t+2000 shows the
        // hint again and restarts the timer.
        if (System.currentTimeMillis() - exitTime > 1500) {
            ToastUtil.show(
                    this, String.format(
                    getString(R.string.exit_app_hint_text), getString(R.string.app_name)
            )
            )
            exitTime = System.currentTimeMillis()
        } else {
            BehaviorAnalysisUtils.destroy()
            ExceptionAnalysisUtils.destroy()
            super.onBackPressed()
        }
    }

    companion object {

        private const val TAG = "MainActivity"

        /**
         * Action the receiver listens for; UPDATESTATE names the extra holding the state.
         */
        const val UPDATEDEVICELIST = "update_device_list"

        const val UPDATESTATE = "update_state"

        const val CHANNELCOUPON = "channel_coupon"

        fun starter(ctx: Context) {
            ctx.startActivity(Intent(ctx, MainActivity::class.java))
        }
    }


    private fun getStoragePermissions() {
        if (!hasPermissions()) {
            LogUtil.e(TAG, "!hasPermissions")
            applyStoragePermissions()
        }
    }

    private val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun hasPermissions() = EasyPermissions.hasPermissions(this, *perms)


    private fun applyStoragePermissions() {
        // Request code 100 is passed to the callbacks below, which do not check it.
        EasyPermissions.requestPermissions(
                this,
                getString(R.string.get_storage_permission_hint_text),
                100,
                *perms
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        ToastUtil.show(this, getString(R.string.apply_completed_text))
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Once the user has chosen never to be asked again, the app can only send them to the
        // system settings screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val settingDialog =
                    AppSettingsDialog.Builder(this)
                            .setTitle(getString(R.string.file_upload))
                            .setRationale(getString(R.string.need_storage_hint_text))
                            .build()
            settingDialog.show()
        } else {
            ToastUtil.show(this, getString(R.string.get_storage_fail_hint_text))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding is needed or the EasyPermissions callbacks above never run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
