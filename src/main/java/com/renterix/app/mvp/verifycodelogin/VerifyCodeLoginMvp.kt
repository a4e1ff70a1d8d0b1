/*
 * Declares the three contracts of the SMS-code login screen. The view calls the presenter with a
 * phone, a code and the HttpRequest to use, and the presenter asks the model for an Observable.
 * The result returns to the view as a success callback or as a failure callback that carries an
 * integer code. Model methods return nullable Observables, so callers must check for null before
 * subscribing.
 */
package com.renterix.app.mvp.verifycodelogin

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LoginResult1
import com.renterix.app.model.VerificationCodeResult

import io.reactivex.Observable

/**
 * Description:     验证码登录 mvp
 *
 */
interface VerifyCodeLoginMvp {

    interface Model {

        /**
         * 短信登录
         */
        fun requestLogin(
            httpRequest: HttpRequest,
            phone: String,
            smsCode: String
        ): Observable<BaseDataCloudPhone<LoginResult1>>?

        /**
         * 获取验证码
         */
        fun requestVerificationCode(
            httpRequest: HttpRequest,
            phone: String
        ): Observable<BaseDataCloudPhone<VerificationCodeResult>>?
    }

    interface View {
        // 获取验证码结果
        fun getVerificationCodeSuccess()

        fun getVerificationCodeFailed(code: Int)

        // 登录结果
        fun loginSuccess(loginResult: LoginResult1)

        fun loginFailed(code: Int)
    }

    interface Presenter {

        /**
         * 短信登录
         */
        fun login(phone: String, smsCode: String, httpRequest: HttpRequest)

        /**
         * 获取验证码
         */
        fun sendVerificationCode(phone: String, httpRequest: HttpRequest)
    }
}
