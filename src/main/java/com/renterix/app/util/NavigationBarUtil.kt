/*
 * Answers whether the device has a bottom navigation bar and whether it is showing, and can hide
 * it. checkDeviceHasNavigationBar starts from the framework's config_showNavigationBar resource
 * and lets the qemu.hw.mainkeys system property override it. isNavigationBarShow compares the full
 * panel height with the height available to the app. hideNavigationBar sets decor-view system UI
 * flags chosen by API level. The methods share no state and may be called in any order.
 */
package com.renterix.app.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 隐藏底部导航栏
 */
object NavigationBarUtil {
    /**
     * 检查设备是否存在NavigationBar
     *
     * @param context 上下文
     * @return true 存在  false 不存在
     */
    fun checkDeviceHasNavigationBar(context: Context): Boolean {
        // The resource is read first; the system property overrides it only when it holds "1" or
        // "0", and any other value leaves the resource answer.
        var hasNavigationBar = false
        val rs = context.resources
        val id = rs.getIdentifier("config_showNavigationBar", "bool", "android")
        // getIdentifier returns 0 when the resource does not exist, which leaves the default
        // false.
        if (id > 0) {
            //判断是否有NavigationBar
            hasNavigationBar = rs.getBoolean(id)
        }
        try {
            // SystemProperties is not public API, so get is reached by reflection; because get is
            // static, the receiver passed to invoke is ignored. Any failure is printed, and the
            // resource value stands.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val m = systemPropertiesClass.getMethod("get", String::class.java)
            val navBarOverride = m.invoke(systemPropertiesClass, "qemu.hw.mainkeys")
            if ("1" == navBarOverride) {
                hasNavigationBar = false
            } else if ("0" == navBarOverride) {
                hasNavigationBar = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return hasNavigationBar
    }

    /**
     * 底部虚拟导航栏是否显示
     *
     * @param activity activity
     * @return true 是   false  否
     */
    fun isNavigationBarShow(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // getMetrics reports the area available to the app, which leaves out the navigation bar,
        // while getRealMetrics reports the full panel.
        val heightPixels = metrics.heightPixels
        val realMetrics = DisplayMetrics()
        val version = Build.VERSION.SDK_INT
        if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(realMetrics)
        } else {
            try {
                val c = Class.forName("android.view.Display")
                val mGetRawW = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
                mGetRawW.invoke(display, realMetrics)
            } catch (e: Exception) {
                // setToDefaults leaves heightPixels at 0, so the check below returns false when
                // reflection fails.
                realMetrics.setToDefaults()
                e.printStackTrace()
            }
        }
        // Example: a real height of 2340 and a usable height of 2208 give 132 > 0, so true; equal
        // heights give false.
        return realMetrics.heightPixels - heightPixels > 0
    }
    /**
     * 隐藏导航键
     * @param window 活动本身的window
     */
    fun hideNavigationBar(window: Window) {
        // SystemUI = SysteBar + NavigationBar
        val decorView = window.decorView
        // True for API 12 through 18 inclusive; those versions get only the hide-navigation flag.
        val systemUiVisibility = Build.VERSION_CODES.HONEYCOMB_MR1 <= Build.VERSION.SDK_INT && Build.VERSION_CODES.JELLY_BEAN_MR2 >= Build.VERSION.SDK_INT
        val systemUiVisibility1 : Int
        // 判断版本，android 3.0 以上低于 4.4
        if (systemUiVisibility) {
            systemUiVisibility1 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.setSystemUiVisibility(systemUiVisibility1)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVisibility1 = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 0x00000100 稳定的全屏
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 0x00000200 隐藏了底部导航 NavigationBar
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 0x00000400 隐藏 SystemBar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 0x00000002 隐藏了的底部导航
                    or View.SYSTEM_UI_FLAG_IMMERSIVE // 0x00000800 沉浸
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // 0x00000004 隐藏 SystemBar
                    )
            // With IMMERSIVE rather than IMMERSIVE_STICKY, an edge swipe brings the bars back and
            // clears the hide flags, so this must be called again to hide them.
            decorView.setSystemUiVisibility(systemUiVisibility1) // 浸入式
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }
}
