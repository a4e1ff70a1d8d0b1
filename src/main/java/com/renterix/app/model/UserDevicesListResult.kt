/*
 * Gson wrapper that holds UserDevices in a java.util.ArrayList under the key list.
 */
package com.renterix.app.model

import java.util.ArrayList

data class UserDevicesListResult(
    val list: ArrayList<UserDevices>
)
