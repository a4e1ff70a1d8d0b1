/*
 * Wraps the HTTP client's verification-code and code-check calls so that each request runs on the
 * IO scheduler. Each result is delivered on the Android main thread, where the presenter updates
 * the view.
 */
package com.renterix.app.mvp.retrievepwd

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.VerificationCodeResult
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RetrievePwdModel : BaseModel(), RetrievePwdMvp.Model {
    /**
     * Threading is set here, so subscribers can touch views directly.
     */
    override fun requestVerificationCode(httpRequest: HttpRequest, phone: String): Observable<BaseDataCloudPhone<VerificationCodeResult>> {
        return httpRequest.requestVerificationCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestCheckSmsCode(httpRequest: HttpRequest, phone: String, smsCode: String): Observable<BaseDataCloudPhone<Any>> {
        return httpRequest.requestCheckSmsCode(phone, smsCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
