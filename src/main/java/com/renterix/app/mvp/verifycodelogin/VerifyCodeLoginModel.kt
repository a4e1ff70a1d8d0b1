/*
 * Builds the two network calls behind SMS-code login. requestLogin puts the phone, the code and a
 * fixed kind value of 2 into a parameter map, and requestVerificationCode passes the phone
 * straight through. Both hand the request to HttpRequest. They set the returned Observable to run
 * on the io scheduler and deliver on the Android main thread, so the presenter's consumers can
 * update views directly.
 */
package com.renterix.app.mvp.verifycodelogin

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LoginResult1
import com.renterix.app.model.VerificationCodeResult
import com.timmy.mvp.BaseModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description:   验证码登录 mvp
 *
 */
class VerifyCodeLoginModel : BaseModel(), VerifyCodeLoginMvp.Model {
    override fun requestLogin(
        httpRequest: HttpRequest,
        phone: String,
        smsCode: String
    ): Observable<BaseDataCloudPhone<LoginResult1>>? {
        val params = HashMap<String, Any>()
        params["phone"] = phone
        params["code"] = smsCode
        params["kind"] = 2
        return httpRequest.requestLogin(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestVerificationCode(
        httpRequest: HttpRequest,
        phone: String
    ): Observable<BaseDataCloudPhone<VerificationCodeResult>>? {
        return httpRequest.requestVerificationCode(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
