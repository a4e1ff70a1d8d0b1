/*
 * Wraps a list of ChangeConfig entries held under a field named list.
 */
package com.renterix.app.model

data class ChangeConfigResultList(
    val list: List<ChangeConfig>
)
