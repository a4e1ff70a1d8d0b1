/*
 * Defines the login contract: the view's click calls Presenter.login, the presenter asks
 * Model.requestLogin for an observable response, and the outcome returns to View as loginSuccess
 * or loginFailed.
 */
package com.renterix.app.mvp.login

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LoginResult1
import io.reactivex.Observable

class LoginMVP {

    interface Presenter {
        fun login(httpRequest: HttpRequest, userName: String, password: String)
    }

    interface Model {
        fun requestLogin(
            httpRequest: HttpRequest,
            userName: String,
            password: String
        ): Observable<BaseDataCloudPhone<LoginResult1>>
    }

    interface View {
        fun loginSuccess()
        fun loginFailed(message: String)
    }
}
