/*
 * Nests the original and new password under user, which must be assigned before it is read.
 */
package com.renterix.app.https.param

class ChangePwdParam {
    lateinit var user: ChangePwd

    class ChangePwd {
        var originalpwd: String = ""
        var newpwd: String = ""
    }
}
