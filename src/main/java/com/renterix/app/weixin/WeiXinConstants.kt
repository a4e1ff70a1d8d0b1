/*
 * Holds the WeChat app id that WeChatTools registers and uses for its requests.
 */
package com.renterix.app.weixin

object WeiXinConstants {
    const val APP_ID = "YOUR_WECHAT_APP_ID" // 替换成你的appid
}
