package com.renterix.app.statistic

/**
 * 后台APP统计
 * */
object ServerStatistic {

    // APP浏览统计
    const val APP_VIEW = "APP_VIEW"

    // 使用激活码
    const val USE_ACTIVITY_CODE = "USE_ACTIVITY_CODE"

    // 分享到QQ
    const val QQ_SHARE = "QQ_SHARE"

    // 分享到微信
    const val WECHAT_SHARE = "WECHAT_SHARE"

    // 分享APP
    const val APP_SHARE = "APP_SHARE"

}
