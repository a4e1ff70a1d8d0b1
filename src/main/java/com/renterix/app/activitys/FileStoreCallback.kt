/*
 * A singleton function object that receives an upload type and a file list; its body takes no
 * action.
 */
package com.renterix.app.activitys

import com.renterix.app.model.UserFile

internal object FileStoreCallback : (String, List<UserFile>) -> Unit {
    override fun invoke(uploadType: String, userSelectFileList: List<UserFile>) {
    }
}
