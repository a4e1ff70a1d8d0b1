package com.renterix.app.alipay

/**
 * 支付宝支付结果：从结果 map 中取出 resultStatus 和 result
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
