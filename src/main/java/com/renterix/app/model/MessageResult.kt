/*
 * Pairs a list of messages with a total that defaults to 0.
 */
package com.renterix.app.model

data class MessageResult(var total: Int = 0, var rows: List<Message>)
