/*
 * Wraps a list of app update entries, any of which may be null.
 */
package com.renterix.app.model

data class AppUpdateInfoResult(
    val app: List<AppUpdateInfo?>
)
