/*
 * Immutable ping counts (total and lost) and min, max and average values, all Long.
 */
package com.renterix.app.model

data class GsdnPingResult(
    val total_ping: Long,
    val lost_ping: Long,
    val min_ping: Long,
    val max_ping: Long,
    val avg_ping: Long,
)
