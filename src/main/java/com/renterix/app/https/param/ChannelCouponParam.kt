/*
 * Carries a single channel string as a data-class value.
 */
package com.renterix.app.https.param

data class ChannelCouponParam(var channel: String)
