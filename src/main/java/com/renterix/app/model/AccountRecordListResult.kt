/*
 * Holds the account records as one mutable list.
 */
package com.renterix.app.model

data class AccountRecordListResult(
    var accountList: MutableList<AccountRecordResult>
)
