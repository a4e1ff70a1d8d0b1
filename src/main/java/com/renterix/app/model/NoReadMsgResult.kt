/*
 * Wraps one integer count in a data class with value-based equality.
 */
package com.renterix.app.model

data class NoReadMsgResult(var count: Int)
