/*
 * Wraps the completed-upload list request so the presenter gets its result on the Android main
 * thread.
 */
package com.renterix.app.mvp.filestore

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserFileList
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FileStoreModel : BaseModel(), FileStoreMvp.Model {

    override fun requestUploadCompleteList(httpRequest: HttpRequest, token: String): Observable<BaseDataCloudPhone<UserFileList>> {
        // subscribeOn runs the network call on an IO thread, and observeOn sends each result and
        // error back to the main thread so view callbacks can touch widgets.
        return httpRequest.requestUploadCompleteList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
