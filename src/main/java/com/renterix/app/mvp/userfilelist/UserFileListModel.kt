/*
 * Builds the network observables for listing a user's uploaded files and deleting one. Each one
 * runs on the IO scheduler and delivers on the Android main thread, so the presenter's callbacks
 * can update views directly.
 */
package com.renterix.app.mvp.userfilelist

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserFile
import com.renterix.app.model.UserFileList
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserFileListModel : BaseModel(), UserFileListMvp.Model {

    override fun requestUploadCompleteList(
        httpRequest: HttpRequest,
        token: String
    ): Observable<BaseDataCloudPhone<UserFileList>> {
        return httpRequest.requestUploadCompleteList(token)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun requestDeleteFile(
        httpRequest: HttpRequest,
        data: UserFile,
        token: String
    ): Observable<BaseDataCloudPhone<Any>> {
        // Deletion goes through the generic file-operate request: the map carries the operate
        // value 2 and the file id converted with toInt.
        val params = mutableMapOf<String, Any>()
        params["operate"] = 2
        params["id"] = data.id.toInt()
        return httpRequest.requestUserFileOperate(token, params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
