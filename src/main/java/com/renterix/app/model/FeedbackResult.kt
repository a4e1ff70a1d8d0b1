/*
 * Pairs a list of BugResult entries with a total count that is kept apart from the list's size.
 */
package com.renterix.app.model

data class FeedbackResult (
        var bugs: List<BugResult>,
        var total: Int
        )
