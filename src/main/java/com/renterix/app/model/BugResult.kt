/*
 * Mutable bug record with an integer status; only createdAt and changedAt may be null.
 */
package com.renterix.app.model

data class BugResult(
    var id: String,
    var type: String,
    var description: String,
    var status: Int,       // 处理状态
    var resolve: String,
    var createdAt: String?,
    var changedAt: String?,
    var changer: String
)
