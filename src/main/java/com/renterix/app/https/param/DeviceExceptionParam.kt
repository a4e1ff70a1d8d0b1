/*
 * Records an errorCode with its errorTime; did and content may be null.
 */
package com.renterix.app.https.param

data class DeviceExceptionParam(var did: String?, var errorCode: Int, var errorTime: Long, var tag: String, var content: String?)
