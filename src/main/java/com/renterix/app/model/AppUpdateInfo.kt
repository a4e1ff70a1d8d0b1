package com.renterix.app.model

import com.google.gson.annotations.SerializedName

data class AppUpdateInfo(
    val id: Int,//资源id
    val name: String,//版本名称
    @SerializedName("app_version")
    val appVersion: Int,//版本号
    @SerializedName("upgrade_flag")
    val upgradeFlag: String,//升级方式
    val status: String,//版本状态
    val describe: String,//资源描述
    @SerializedName("app_url")
    val appUrl: String,//连接地址
    @SerializedName("app_type")
    val appType: String,//连接方式
    @SerializedName("app_md5")
    val appMD5: String,//md5
    val package_name: String,//apk包名
    val create_time: String,//创建时间
    val update_time: String//更新时间
)
