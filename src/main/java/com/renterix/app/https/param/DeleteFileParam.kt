/*
 * flag defaults to "del"; data-class equality compares idArr by reference.
 */
package com.renterix.app.https.param

data class DeleteFileParam(var userId: String, var idArr: Array<String>, var flag: String = "del")
