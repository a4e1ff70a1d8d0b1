/*
 * Contract for the profile screen: the view gets user info or a failure text, the presenter checks
 * login and starts the fetch, and the model returns that request as an Observable.
 */
package com.renterix.app.mvp.me

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserInfoResult1

import io.reactivex.Observable

class MeMVP {
    interface View {

        fun getUserInfoSuccess(data: UserInfoResult1)

        fun showFailedMessage(message: String)
    }

    interface Presenter {

        fun checkLogin(): Boolean
        fun getUserInfo(httpRequest: HttpRequest)
    }

    interface Model {
        fun requestUserInfo(httpRequest: HttpRequest, token: String): Observable<BaseDataCloudPhone<UserInfoResult1>>
    }
}
