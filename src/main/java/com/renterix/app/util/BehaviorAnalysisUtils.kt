package com.renterix.app.util

import android.content.Context

/**
 * Every method here has an empty body, so calling any of them does nothing and needs no prior
 * init.
 */
object BehaviorAnalysisUtils {

    const val FileUpload: String = "fileUpload" //文件上传
    const val ClaritySelect: String = "claritySelect" //清晰度选择
    const val CopyNo: String = "copyNo" //拷贝序列号
    const val FixName: String = "fixName" //修改设备名称
    const val AudioSwitch: String = "audioSwitch" //声音开关
    const val RestartDevice: String = "restartDevice" //重启设备

    /**
     * Unlike the keys above, this value starts with a capital letter. Use the constant rather than
     * retyping the string.
     */
    const val ResetDevice: String = "ResetDevice" //重置设备


    @Synchronized
    fun init(context: Context) {


    }

    /**
     * 设置是否为开发模式
     */
    fun setDebugModel(isDebug: Boolean) {

    }

    /**
     * 事件 Function：注册
     */
    fun commitRegister(context: Context) {


    }


    /**
     * 事件 Function：购买套餐
     *
     * @param context
     * @param ydCode      设备云机号
     * @param packageType 设备套餐类型
     */
    fun commitBuyPackage(context: Context, ydCode: String, packageType: String) {


    }

    /**
     * 事件 Function：关闭设备
     *
     * @param context
     * @param ydCode   设备云机号
     * @param duration 时长
     */
    fun commitCloseDevice(context: Context, ydCode: String, duration: Long) {


    }

    /**
     * 事件 Function：打开设备
     *
     * @param context
     * @param ydCode  设备云机码
     */
    fun commitOpenDevice(context: Context, ydCode: String) {


    }

    /**
     * 事件 Function：暂停操作
     *
     * @param context
     * @param ydCode      设备云机码
     * @param operateType 暂停操作类型
     */
    fun commitSuspendOperate(context: Context, ydCode: String, operateType: String) {


    }

    /**
     * 事件 Function：试用设备
     *
     * @param context
     * @param ydCode  设备云机码
     */
    fun commitTrial(context: Context, ydCode: String) {


    }

    /**
     * 事件 Function：推荐注册
     *
     * @param context
     * @param shareChannel 推荐渠道
     */
    fun commitShareRegister(context: Context, shareChannel: String) {


    }

    /**
     * 事件 Function：反馈
     *
     * @param context
     * @param ydCode     设备云机码
     * @param bugMessage 问题内容描述
     */
    fun commitBugFeedBack(context: Context, ydCode: String, bugMessage: String) {


    }

    /**
     * 事件 Function：下拉设置
     *
     * @param ydCode       设备云机码
     * @param settingType  设置项名称
     * @param settingValue 设置项值
     */
    fun commitDropDownSetting(context: Context, ydCode: String, settingType: String, settingValue: String? = null) {


    }

    /**
     * There is nothing to release, so this can be called without init and more than once.
     */
    fun destroy() {


    }

}
