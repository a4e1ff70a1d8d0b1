/*
 * Singleton function object of type (String, MutableList<UserFile>) -> Unit, so it can be passed
 * wherever that upload callback type is expected.
 */
package com.renterix.app.activitys

import com.renterix.app.model.UserFile

object FileStoreUploadCallback: (String, MutableList<UserFile>) -> Unit {
    override fun invoke(uploadType: String, userSelectFileList: MutableList<UserFile>) {

    }
}
