/*
 * Builds the register screen's network requests, runs them on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.renterix.app.mvp.register

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.VerificationCodeResult
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterModel : BaseModel(),RegisterMVP.Model {

    override fun requestVerificationCode(httpRequest: HttpRequest,phone: String): Observable<BaseDataCloudPhone<VerificationCodeResult>> {
        // Same scheduling as requestRegister: IO for the call, main thread for the result.
        return httpRequest.requestVerificationCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestRegister(httpRequest: HttpRequest,phone: String, password: String, smsCode: String): Observable<BaseDataCloudPhone<Any>> {
        // The phone, code and password keys come from the caller; channel and platform are fixed
        // for every request from this client.
        val param = HashMap<String,String>()
        param["phone"] = phone
        param["code"] = smsCode
        param["password"] = password
        param["channel"] = "beta"
        param["platform"] = "android"
        return httpRequest.requestRegister(param).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
