/*
 * Contracts for the file-store screen: the presenter asks the model for the completed-upload list,
 * and the view gets back either the files or an error message.
 */
package com.renterix.app.mvp.filestore

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserFile
import com.renterix.app.model.UserFileList
import io.reactivex.Observable

interface FileStoreMvp {
    interface Model {
        fun requestUploadCompleteList(httpRequest: HttpRequest, token: String): Observable<BaseDataCloudPhone<UserFileList>>
    }

    interface Presenter {
        fun requestUploadCompleteList(httpRequest: HttpRequest)
    }

    interface View {
        fun getUploadCompleteListSuccess(fileList: List<UserFile>)
        /**
         * Receives either the server's msg or a fixed network-error text, so it cannot tell which
         * of the two kinds of failure happened.
         */
        fun getUploadCompleteListFailed(errorMessage: String)
    }
}
