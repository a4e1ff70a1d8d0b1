/*
 * Wraps the user-info request from the given HttpRequest with thread scheduling for the profile
 * presenter.
 */
package com.renterix.app.mvp.me

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserInfoResult1
import com.timmy.mvp.BaseModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MeModel : BaseModel(), MeMVP.Model {
    override fun requestUserInfo(httpRequest: HttpRequest, token: String): Observable<BaseDataCloudPhone<UserInfoResult1>> {
        // Work runs on the IO scheduler and results arrive on the main thread, so subscribers can
        // touch views directly.
        return httpRequest.requestUserInfo(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
