package com.renterix.app.https.param

/**
 * Every field defaults to an empty string, so unset values are sent empty.
 */
class ActivationCodeParam {
    //激活码
    var code: String = ""
    //手机唯一标识
    var deviceId: String = ""
    //Android id
    var androidId: String = ""
}
