/*
 * Turns failures into a RuntimeException that carries a numeric errorCode alongside a user-facing
 * Chinese message. A caller either passes a code, which the companion lookup translates into text
 * before the exception is built, or passes ready text directly. The lookup is a single when over
 * fixed integer codes, with one default string kept for a few codes and a generic server-error
 * string for everything unknown.
 */
package com.renterix.app.https.exception

import com.renterix.app.util.LogUtil

/**
 * errorCode starts at -1 and is only overwritten by the Int constructor, so an exception built
 * from a plain string keeps -1.
 */
class ApiException : RuntimeException {

    // 错误码
    var errorCode: Int = -1

    /**
     * Delegates to the String constructor with the looked-up text first, then stores the code; for
     * example ApiException(10015) ends with the device-offline message and errorCode 10015.
     */
    constructor(resultCode: Int) : this(getApiExceptionMessage(resultCode)) {
        errorCode = resultCode
    }

    /**
     * Used directly for ad hoc messages and as the delegation target of the Int constructor.
     */
    constructor(detailMessage: String) : super(detailMessage)

    companion object {
        // Maps a code to text and has no other effect except the log call; being private, it is
        // reached only through the Int constructor.
        private fun getApiExceptionMessage(code: Int): String {
            // Logs every code translated, mapped or not, at error level through LogUtil.
            LogUtil.e("getApiExceptionMessage", "code=$code")

            // This starting text survives only for codes whose branch leaves message untouched,
            // which in this when is just 10033, 10034 and 10035.
            var message = "token校验失败"
            // Branches are distinct constants, so their order carries no meaning and at most one
            // can match.
            when (code) {
                -2 -> message = "网络连接超时，请稍后再试..."
                -1 -> message = "请求失败，请稍后再试..."

                // Server codes run mostly consecutively from 10000; gaps such as 10116, 10117,
                // 10123 and 10124 fall through to the else text.
                10000 -> message = "服务器正忙，请稍候再试..."
                10001 -> message = "短信验证码错误"
                10002 -> message = "手机号码已注册"
                10003 -> message = "用户名已存在"
                10004 -> message = "注册失败"
                10005 -> message = "绑定手机号码失败"
                10006 -> message = "用户名不存在或密码错误"
                10007 -> message = "获取用户信息失败"
                10008 -> message = "获取新版本失败"
                10009 -> message = "修改用户信息失败"
                10010 -> message = "密码错误，请检查输入是否正确..."
                10011 -> message = "用户不存在"
                10012 -> message = "密码修改失败"
                10013 -> message = "修改设备名称失败"
                10014 -> message = "未找到区域"
                10015 -> message = "设备离线"
                10016 -> message = "未找到设备"
                10017 -> message = "激活码不存在"
                10018 -> message = "激活码已使用"
                10019 -> message = "激活码已过期"
                10020 -> message = "激活码使用失败"
                10021 -> message = "暂无可用设备，我们将尽快采购新设备"
                10022 -> message = "获取激活码列表失败"
                10023 -> message = "验证码校验失败"
                10024 -> message = "邮件发送失败，请重试"
                10025 -> message = "邮箱验证码校验失败"
                10026 -> message = "修改邮箱失败"
                10027 -> message = "获取消息失败"
                10028 -> message = "已绑定设备"
                10029 -> message = "已经是最新版本"
                10030 -> message = "获取版本失败"
                10031 -> message = "获取套餐信息失败"
                10032 -> message = "获取套餐列表失败"
                // 这几个码沿用默认的 token 校验失败提示
                10033, 10034, 10035 -> {}
                10036 -> message = "订单创建失败"
                10037 -> message = "获取预支付ID失败"
                10038 -> message = "微信请求登录失败"
                10039 -> message = "参数错误"
                10040 -> message = "签到失败"
                10041 -> message = "重复签到错误"
                10042 -> message = "获取云点记录失败"
                10043 -> message = "礼品不存在"
                10044 -> message = "云币不足"
                10045 -> message = "总积分记录创建失败"
                10046 -> message = "添加积分记录失败"
                10047 -> message = "积分规则不存在"
                10048 -> message = "获取云点信息失败"
                10049 -> message = "用户设备绑定关系不存在"
                10050 -> message = "获取用户订单信息失败"
                10051 -> message = "获取指定订单信息失败"
                10052 -> message = "活动无效"
                10053 -> message = "分享失败"
                10054 -> message = "邀请码不存在"
                10055 -> message = "邀请更新积分及云币失败"
                10056 -> message = "积分规则不可用"
                10057 -> message = "邀请码创建失败"
                10058 -> message = "系统消息不存在"
                10059 -> message = "设置消息已读失败"
                10060 -> message = "你已申请过试用，此激活码无效"
                // The 30M figure exists only in this message text; no size is checked here.
                10061 -> message = "文件大小超过30M"
                10062 -> message = "获取用户上传文件列表失败"
                10063 -> message = "添加用户BUG反馈失败"
                10064 -> message = "获取用户bug列表失败"
                10065 -> message = "文件推送到设备时失败"
                10066 -> message = "用户校验失败"
                10067 -> message = "激活码不属于你"
                10068 -> message = "优惠券不存在"
                10069 -> message = "优惠券已使用"
                10070 -> message = "QQ请求登录失败"
                10071 -> message = "暂无可用设备,购买请联系客服安排新设备"
                10072 -> message = "今日试用设备名额已派完,请联系客服排队领取试用设备"
                10073 -> message = "该号码已经注册"
                10074 -> message = "维护时间，请稍后再试"
                10075 -> message = "活动消息不存在"
                10076 -> message = "礼品尚未准备好"
                10077 -> message = "分享统计记录更新失败"
                10078 -> message = "活动尚未开始"
                10079 -> message = "活动已经结束"
                10080 -> message = "已参加过此活动"
                10081 -> message = "参加活动失败"
                10082 -> message = "套餐不适用当前设备类型"
                10083 -> message = "优惠券不属于你"
                10084 -> message = "优惠券超过使用截止时间"
                10085 -> message = "您的福利已经领取完了"
                10086 -> message = "福利领取失败"
                10087 -> message = "获取得到的福利失败"
                10088 -> message = "暂无可领取的福利"
                10089 -> message = "用户信息不符"
                10090 -> message = "新用户专享体验卡已使用"
                10091 -> message = "文件不存在"
                10092 -> message = "文件读取失败"
                10093 -> message = "获取改机最新文件信息失败"
                10094 -> message = "套餐不存在"
                10095 -> message = "获取短信验证码失败"
                10096 -> message = "机器信息不存在"
                10097 -> message = "转入退款"
                10098 -> message = "未支付"
                10099 -> message = "已关闭"
                10100 -> message = "已撤销（刷卡支付）"
                10101 -> message = "用户支付中"
                10102 -> message = "支付失败"
                10103 -> message = "订单关闭失败"
                10104 -> message = "活动事件记录添加失败"
                10105 -> message = "文件记录保存失败"
                10106 -> message = "单文件大小超过限制"
                10107 -> message = "上传文件总大小超过限制"
                10108 -> message = "上传文件成功"
                10109 -> message = "已支付"
                10110 -> message = "文件推送成功"
                10111 -> message = "文件推送失败"
                10112 -> message = "文件推送超时"
								10113 -> message = "应用安装成功"
								10114 -> message = "应用安装失败"
								10115 -> message = "应用安装超时"
								10118 -> message = "尚未购买月套餐"
                10119 -> message = "优惠券已领取"
                10120 -> message = "该渠道暂无优惠券"
                10121 -> message = "该优惠券只能对月卡使用"
                10122 -> message = "优惠券不适用于该套餐"
                10125 -> message = "手机号码不标准"
                10126 -> message = "获取运营商信息失败"
                // Six-digit code outside the 10000 series; it matches only the exact value 100101,
                // not 10010 or 10101, which have their own branches.
                100101 -> message = "设备不属于当前用户/设备锁定"

                // 11000 sits after the 10xxx block but is matched independently of its position.
                11000 -> message = "支付功能未开放"

                else -> message = "内部服务器错误"
            }

            // Always a non-empty string: an unknown code such as 99999 reaches else and yields the
            // internal-server-error text.
            return message
        }
    }

}
