/*
 * Wraps a single ChangeConfig held under a field named config.
 */
package com.renterix.app.model

data class ChangeConfigResult(
    val config: ChangeConfig
)
