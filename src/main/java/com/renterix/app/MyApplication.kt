/*
 * Application subclass that initialises the app's libraries once per process start, in a fixed
 * order. Logging, behaviour/exception analysis and crash capture come first, then the analytics
 * SDK and the X5 web kernel. Last come storage, utility, toast, floating-window and HTTP
 * singletons. logFlag, false here, feeds every debug switch in initOtherConfig, so they all change
 * together. ping holds a string that other code sets and reads through the application.
 */
package com.renterix.app

import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.ToastQQStyle
import com.lzf.easyfloat.EasyFloat
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.util.AppUtils
import com.renterix.app.util.BehaviorAnalysisUtils
import com.renterix.app.util.ExceptionAnalysisUtils
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.PLogUtils
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

/**
 * @Description: Application
 */
class MyApplication : MultiDexApplication() {

    private var logFlag = false
    var ping = "0"

    override fun onCreate() {
        super.onCreate()

        // Runs first so CrashHandler is already the default handler when the later SDK setup runs,
        // and any crash there reaches it.
        initOtherConfig()

        initUMeng()

        initX5()

        initBugly()

        initOtherSingle()

    }

    private fun initX5() {
        //允许使用4G,5G网络下载内核
        QbSdk.setDownloadWithoutWifi(true)
        //开始内核初始化流程
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                LogUtil.e("initX5", "onCoreInitFinished--->")
            }

            /**
             * 预初始化结束
             * @param isX5 是否使用X5内核
             */
            override fun onViewInitFinished(isX5: Boolean) {
                LogUtil.e("initX5", "onViewInitFinished--->status=$isX5")
            }
        })
    }

    private fun initBugly() {
    }

    private fun initUMeng() {
        // 友盟初始化
        //参数一， 全局上下文
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setLogEnabled(false)
    }

    private fun initOtherSingle() {
        //MMKV 初始化
        MMKVUtils.init(this)

        //初始化 Utils 单例
        Utils.init(this)

        // 设置 Logcat 日志总开关
        LogUtils.getConfig().setLogSwitch(false)
        //设置 Logcat全局日志标签
        LogUtils.getConfig().setGlobalTag("bukayun")

        // 初始化吐司框架
        ToastUtils.init(this, ToastQQStyle(this))

        // 初始化悬浮窗
        EasyFloat.init(this, false)

        // 初始化网络请求
        HttpRequest.getInstance(this, UriConstants.HOST_BUKAYUN)
    }

    private fun initOtherConfig() {
        AppUtils.init(this)

        // 初始化行为及异常分析
        BehaviorAnalysisUtils.init(applicationContext)
        BehaviorAnalysisUtils.setDebugModel(logFlag)
        ExceptionAnalysisUtils.init(applicationContext)
        ExceptionAnalysisUtils.setDebugModel(logFlag)
        // The same flag is passed to PLogUtils and assigned to LogUtil.DEBUG, so all logging
        // helpers agree.
        PLogUtils.init(this, logFlag)
        LogUtil.DEBUG = logFlag

        // 初始化全局异常捕获
        CrashHandler.initCrash(this)
    }

    /**
     * Same effect as assigning ping directly. Kotlin's generated setPing accessor does not clash
     * with this name.
     */
    fun setPingValue(ping: String) {
        this.ping = ping
    }

    fun getPingValue(): String {
        return ping
    }

    fun getLogFlag(): Boolean {
        return logFlag
    }
}
