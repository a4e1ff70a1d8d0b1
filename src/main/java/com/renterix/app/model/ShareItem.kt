/*
 * Pairs a name with an integer pic value, both mutable.
 */
package com.renterix.app.model

data class ShareItem(
    var name: String,
    var pic: Int
);
