/*
 * Holds code, token and openid, each starting as an empty string.
 */
package com.renterix.app.https.param

class ThreeLoginParam {
    var code: String = ""
    var token: String = ""
    var openid: String = ""
    override fun toString(): String {
        return "ThreeLoginParam(code='$code', token='$token', openid='$openid')"
    }
}
