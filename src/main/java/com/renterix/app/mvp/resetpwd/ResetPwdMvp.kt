/*
 * Declares the contract for the password-reset screen: the model issues the change request as an
 * Observable, the presenter drives it, and the view receives either success or a failure message.
 */
package com.renterix.app.mvp.resetpwd

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import io.reactivex.Observable

interface ResetPwdMvp {
    interface Model {
        fun requestChangePassword(httpRequest: HttpRequest, phone: String, password: String, smsCode: String): Observable<BaseDataCloudPhone<Any>>
    }
    interface View {
        fun changePasswordSuccess()
        fun changePasswordFailed(message: String)
    }
    interface Presenter {
        fun changePassword(httpRequest: HttpRequest, phone: String, password: String, smsCode: String)
    }
}
