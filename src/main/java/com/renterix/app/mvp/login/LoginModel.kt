/*
 * Builds the login request body from the user name and password and returns the HTTP observable,
 * leaving subscription to the caller.
 */
package com.renterix.app.mvp.login

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LoginResult1
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginModel : BaseModel(), LoginMVP.Model {
    override fun requestLogin(
        httpRequest: HttpRequest,
        userName: String,
        password: String
    ): Observable<BaseDataCloudPhone<LoginResult1>> {
        val map: MutableMap<String, Any> = HashMap()
        map["phone"] = userName
        map["password"] = password
        map["kind"] = 1
        // Work runs on the IO scheduler and results are delivered on the Android main thread, so
        // the presenter's callbacks can touch views directly.
        return httpRequest.requestLogin(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


}
