package com.renterix.app.statistic

/**
 * 用户行为统计常量
 * */
object EventConstants {

    // 注册事件
    const val registerEvent = "register_event"
    // 分享事件
    const val shareEvent = "share_event"
    // 进入支付
    const val enterPay = "enter_pay"
    // 点击支付
    const val payComplete = "pay_complete"
    // 下单流程
    const val placeOrder = "place_order"
    // 下单完成
    const val orderComplete = "order_complete"
    // 废话生成
    const val articulationEvent = "articulation_event"
    // 切换主播
    const val audioSwitch = "audio_switch"
    // 进入云手机
    const val enterYunPhone = "enter_yunphone"
    // 退出云手机
    const val quitYunPhone = "quit_yunphone"
    // 关于修改的新增功能
    // 刷新预览功能
    const val refreshPreview = "refresh_preview"
    // 点击头菜单
    const val dropMenu = "drop_menu"
    // 重启设备
    const val rebootDevice = "reboot_device"
    // 修改设备名
    const val modifyDeviceName = "modify_device_name"
    // 重置设备
    const val resetDevice = "reset_device"
    // 新手帮助文档
    const val helpDocument = "help_document"
}
