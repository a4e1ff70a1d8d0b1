package com.renterix.app.mvp.resetpwd

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs on the IO scheduler and delivers on the main thread, so the presenter can update views
 * directly.
 */
class ResetPwdModel : BaseModel(), ResetPwdMvp.Model {
    override fun requestChangePassword(httpRequest: HttpRequest, phone: String, password: String, smsCode: String): Observable<BaseDataCloudPhone<Any>> {
        // Same key names as the registration request; the SMS code goes under "code".
        val param = HashMap<String, Any>()
        param["phone"] = phone
        param["code"] = smsCode
        param["password"] = password
        return httpRequest.requestChangePassword(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
