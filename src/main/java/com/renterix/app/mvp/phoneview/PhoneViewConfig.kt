/*
 * Image quality levels as single-bit flags that can be OR-combined into one status value.
 */
package com.renterix.app.mvp.phoneview

object PhoneViewConfig {

    // 图像质量级别
    const val Picture_QUALITY_SD = 0x01     //标清
    const val Picture_QUALITY_HD = 0x02     //高清
    const val Picture_QUALITY_FHD = 0x04    //超清
    const val Picture_QUALITY_AUTO = 0x08   //自动

    // 画质策略
    val QUALITY_LIST = mutableListOf(Picture_QUALITY_SD, Picture_QUALITY_HD, Picture_QUALITY_FHD, Picture_QUALITY_AUTO)

    // 检查状态是否包含指定的图像质量级别
    fun checkPictureQualityStatusEnable(statuses: Int, status: Int): Boolean {
        // Masks before comparing: statuses 0x05 and HD 0x02 gives 0, so the result is false.
        return statuses and status != 0
    }
}
