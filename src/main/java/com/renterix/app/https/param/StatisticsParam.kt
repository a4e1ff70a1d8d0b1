/*
 * Carries an event name, activity id and user id; eventExtend defaults to null.
 */
package com.renterix.app.https.param

data class StatisticsParam(
    var eventName: String,
    var activityId : String,
    var userId : String,
    var eventExtend : String? = null
) {

}
