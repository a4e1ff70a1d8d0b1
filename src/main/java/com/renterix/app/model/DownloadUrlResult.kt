/*
 * Holds three download addresses (inner, domain and public), any of which may be null.
 */
package com.renterix.app.model

data class DownloadUrlResult(
        var innerNetwork: String?,
        var domainNetwork: String?,
        var publicNetwork: String?
)
