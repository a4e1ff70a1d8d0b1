/*
 * Defines the contract for the uploaded-file list: the view passes an HttpRequest to the
 * presenter, the presenter gets observables from the model, and results come back through the
 * view's two callbacks.
 */
package com.renterix.app.mvp.userfilelist

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserFile
import com.renterix.app.model.UserFileList
import io.reactivex.Observable

interface UserFileListMvp {
    interface Model {
        fun requestUploadCompleteList(
            httpRequest: HttpRequest,
            token: String
        ): Observable<BaseDataCloudPhone<UserFileList>>

        fun requestDeleteFile(
            httpRequest: HttpRequest,
            data: UserFile,
            token: String
        ): Observable<BaseDataCloudPhone<Any>>
    }

    /**
     * Deletion has no callback of its own; its outcome arrives through these list callbacks.
     */
    interface View {
        fun getUploadCompleteListSuccess(fileList: List<UserFile>)
        fun getUploadCompleteListFailed(errorMessage: String)
    }

    interface Presenter {
        fun requestUploadCompleteList(httpRequest: HttpRequest)

        fun deleteFile(httpRequest: HttpRequest, data: UserFile)
    }
}
