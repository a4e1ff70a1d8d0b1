/*
 * Carries a single mutable string id and no other fields.
 */
package com.renterix.app.model

data class BugFeedBackResult(
    var id: String
)
