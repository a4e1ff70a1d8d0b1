/*
 * Holds user fields, each starting empty; Gson writes and reads phoneNum under the key phone.
 */
package com.renterix.app.https.param

import com.google.gson.annotations.SerializedName

/**
 * 描述：用户参数
 */
class UserParam {
    var name: String = ""
    var pwd: String = ""
    @SerializedName("phone")
    var phoneNum: String = ""
    var zone: String = ""
    var code: String = ""
}
