/*
 * Pairs a device's serial and deviceId with a type and nullable params.
 */
package com.renterix.app.https.param

data class ControlDevice(var serial: String, var deviceId: String, var type: String, var params: String?)
