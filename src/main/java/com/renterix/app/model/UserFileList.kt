/*
 * Wraps a list of UserFile records in one holder object.
 */
package com.renterix.app.model

data class UserFileList(
    val list: List<UserFile>
)
