/*
 * Callbacks a cloud phone professional-mode dialog uses for its actions: switching mode, quality
 * and navigation bar, app list, installing, back, home, exiting, dropping out and dismissal.
 */
package com.renterix.app.dialog

interface CloudPhoneProfessionalModeDialogListener {
    /**
     * 切换到专业模式
     */
    fun switchProfessionalMode()

    /**
     * 切换清晰度
     */
    fun qualitySwitch(currentQuality: Int)

    /**
     * 切换导航栏
     */
    fun switchNavBar(state:Boolean)

    /**
     * 查看应用列表
     */
    fun appList()

    /**
     * 返回
     */
    fun cloudPhoneBack()

    /**
     * 安装应用
     */
    fun installApp()

    /**
     * 返回桌面
     */
    fun cloudPhoneHome()

    /**
     * 退出云手机
     */
    fun exitCloudPhone()

    /**
     * 掉线
     */
    fun dropOut()

    fun onDismiss()
}
