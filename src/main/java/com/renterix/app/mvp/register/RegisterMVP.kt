/*
 * Register screen contract: the Presenter takes the phone, password and SMS code, the Model
 * returns scheduled Observables, and the View gets success or failure callbacks with a message.
 */
package com.renterix.app.mvp.register

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.VerificationCodeResult
import io.reactivex.Observable

class RegisterMVP {

    interface Model {
        //获取验证码
        fun requestVerificationCode(httpRequest: HttpRequest,phone: String): Observable<BaseDataCloudPhone<VerificationCodeResult>>
        /**
         * The response payload is typed Any; RegisterPresenter reads only its code and msg.
         */
        fun requestRegister(httpRequest: HttpRequest,phone: String,password: String,smsCode: String): Observable<BaseDataCloudPhone<Any>>
    }

    interface View {
        fun getVerificationCodeSuccess()
        fun getVerificationCodeFailed(message: String)
        fun registerSuccess()
        fun registerFailed(message: String)
    }

    interface Presenter {
        //发送验证码
        fun onSendVerificationCode(httpRequest: HttpRequest,phone: String)
        //注册
        fun register(httpRequest: HttpRequest,phone: String,password: String,smsCode: String)
    }
}
