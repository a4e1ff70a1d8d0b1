/*
 * Groups a deviceId, numeric type, qq, description and version for one submission.
 */
package com.renterix.app.https.param

data class FeedbackBUGParam(var deviceId: String, var type: Int, var qq: String, var description: String, var version: String)
