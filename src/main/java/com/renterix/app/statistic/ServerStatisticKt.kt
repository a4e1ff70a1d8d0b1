/*
 * Sends one server statistics event, tied to an activity id, through HttpRequest.appStatistics and
 * only logs whether it succeeded or failed. Two receivers can send it: a BaseActivity or a Dialog.
 * Both read the saved jwt_key and user_id from SharedPreferencesUtil. No request is sent if the id
 * is null or empty or jwt_key is empty. Any Exception thrown before the request is handed off is
 * caught and printed, not passed to the caller. The Dialog form also carries an optional
 * eventExtend. The Java-visible serverStatisticOf form forwards to the BaseActivity extension.
 */
@file:JvmName("ServerStatisticKt")

package com.renterix.app.statistic

import android.app.Dialog

import com.renterix.app.activitys.BaseActivity
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.StatisticsParam
import com.renterix.app.https.subscriber.HttpSimpleSubscriber
import com.renterix.app.util.ContextUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil

fun BaseActivity.serverStatistic(eventName: String, activityId: String?) {
    // A null id returns without a log line, while an empty id is logged before returning.
    if (activityId == null) return
    try {
        if (activityId.isEmpty()) {
            LogUtil.e("serverStatistic", "activityId.isEmpty()")
            return
        }
        // The casts sit inside try, so a stored value that is not a String becomes a caught
        // ClassCastException instead of a crash.
        val jwtKey = SharedPreferencesUtil.getData(this, "jwt_key", "") as String
        val userId = SharedPreferencesUtil.getData(this, "user_id", "") as String
        // Only jwt_key gates the request; an empty user_id is still sent in StatisticsParam.
        if (jwtKey.isEmpty()) return
        LogUtil.e("serverStatistic", "eventName=$eventName-->activityId=${activityId}")
        HttpRequest.getInstance(this).appStatistics(StatisticsParam(eventName, activityId, userId), this,
            object : HttpSimpleSubscriber<Any>(this) {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("serverStatistic", "$eventName success")
                }
                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("serverStatistic", "$eventName fail-->errorCode=$errorCode-->msg=$msg")
                }
            })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Dialog.serverStatistic(eventName: String, activityId: String?, eventExtend: String? = null) {
    if (activityId == null) return
    try {
        if (activityId.isEmpty()) {
            LogUtil.e("serverStatistic", "activityId.isEmpty()")
            return
        }
        val jwtKey = SharedPreferencesUtil.getData(context, "jwt_key", "") as String
        val userId = SharedPreferencesUtil.getData(context, "user_id", "") as String
        if (jwtKey.isEmpty()) return
        LogUtil.e("serverStatistic", "eventName=$eventName-->activityId=${activityId}-->eventExtend=${eventExtend}")
        // eventExtend is passed straight through, so it stays null when the caller leaves the
        // default.
        HttpRequest.getInstance(context).appStatistics(StatisticsParam(eventName, activityId, userId, eventExtend),
            ContextUtil.context2Activity(context) as BaseActivity, object : HttpSimpleSubscriber<Any>(context) {
                override fun onSubscriberNext(retData: Any?) {
                    LogUtil.e("serverStatistic", "$eventName success")
                }
                override fun onSubscriberError(errorCode: Int, msg: String) {
                    LogUtil.e("serverStatistic", "$eventName fail-->errorCode=$errorCode-->msg=$msg")
                }
            })
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/** Plain form for call sites that pass the activity first. */
@JvmName("serverStatisticOf")
fun serverStatistic(owner: BaseActivity, eventName: String, activityId: String?) = owner.serverStatistic(eventName, activityId)
