/*
 * Holds a phone number paired with a code as one data-class value.
 */
package com.renterix.app.https.param

data class ChangePasswordParam(var phone: String, var code: String)
