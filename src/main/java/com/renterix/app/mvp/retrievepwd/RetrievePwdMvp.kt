/*
 * Declares the contract for the two-step retrieve-password flow: first request a verification code
 * for a phone, then check the code the user entered. Each step has its own presenter call, its own
 * model request and its own pair of success and failure callbacks on the view.
 */
package com.renterix.app.mvp.retrievepwd

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.VerificationCodeResult
import io.reactivex.Observable

interface RetrievePwdMvp {
    interface Model {
        fun requestVerificationCode(httpRequest: HttpRequest, phone: String): Observable<BaseDataCloudPhone<VerificationCodeResult>>
        fun requestCheckSmsCode(httpRequest: HttpRequest, phone: String, smsCode: String): Observable<BaseDataCloudPhone<Any>>
    }
    interface View {
        fun getVerificationCodeSuccess()
        fun getVerificationCodeFailed(message: String)
        fun checkSmsCodeSuccess()
        fun checkSmsCodeFailed(message: String)
    }
    interface Presenter {
        fun onSendVerificationCode(httpRequest: HttpRequest, phone: String)
        fun checkSmsCode(httpRequest: HttpRequest, phone: String, smsCode: String)
    }
}
