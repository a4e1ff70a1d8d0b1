/*
 * Forwards custom analytics events to Umeng's MobclickAgent from activities, fragments, dialogs,
 * AliPayTools and plain owner values. Each form resolves a Context and calls onEvent,
 * onEventObject for string maps, or onEventValue with a map and du.
 */
@file:JvmName("UMToolsKt")

package com.renterix.app.statistic

import android.app.Activity
import android.app.Dialog
import android.content.Context

import com.renterix.app.alipay.AliPayTools
import com.renterix.app.fragment.BaseFragment
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

/**
 * Activity
 * */
fun RxAppCompatActivity.UMCustomEvents(eventId: String) {
    MobclickAgent.onEvent(this, eventId)
}

fun RxAppCompatActivity.UMCustomEvents(eventId: String, eventLabel: String) {
    MobclickAgent.onEvent(this, eventId, eventLabel)
}

fun RxAppCompatActivity.UMCustomEvents(eventId: String, map: HashMap<String, String>) {
    // The String map is copied into a HashMap<String, Any> to match onEventObject's value type.
    MobclickAgent.onEventObject(this, eventId, HashMap<String, Any>(map))
}

fun RxAppCompatActivity.UMCustomEvents(eventId: String, map: HashMap<String, String>, du: Int) {
    // du goes in as the event's numeric value beside the map.
    MobclickAgent.onEventValue(this, eventId, map, du)
}

/**
 * Fragment
 * 统计内容
 * */
fun BaseFragment.UMCustomEvents(eventId: String, eventLabel: String) {
    MobclickAgent.onEvent(activity, eventId, eventLabel)
}

/**
 * Dialog
 * 统计内容
 * */
fun Dialog.UMCustomEvents(eventId: String, eventLabel: String) {
    MobclickAgent.onEvent(context, eventId, eventLabel)
}

/**
 * 工具类
 * */
/**
 * 统计内容
 * */
fun AliPayTools.UMCustomEvents(activity: Activity, eventId: String) {
    MobclickAgent.onEvent(activity, eventId)
}

/**
 * Plain forms for call sites that pass the owner (Context or Dialog) first.
 */
private fun umContext(owner: Any): Context? = if (owner is Dialog) owner.context else owner as? Context

/**
 * umContext uses a Dialog's context, or the owner itself if it is a Context. Any other owner, such
 * as a String, yields null here.
 */
fun UMCustomEvents(owner: Any, eventId: String) = MobclickAgent.onEvent(umContext(owner), eventId)

fun UMCustomEvents(owner: Any, eventId: String, eventLabel: String) = MobclickAgent.onEvent(umContext(owner), eventId, eventLabel)

fun UMCustomEvents(owner: Any, eventId: String, map: Map<String, String>) = MobclickAgent.onEventObject(umContext(owner), eventId, HashMap<String, Any>(map))

fun UMCustomEvents(owner: Any, eventId: String, map: Map<String, String>, du: Int) = MobclickAgent.onEventValue(umContext(owner), eventId, map, du)

/**
 * Without this name, Java would see two UMCustomEvents(AliPayTools, Activity, String) methods in
 * one class, since the extension compiles to that same signature.
 */
@JvmName("UMCustomEventsOf")
fun UMCustomEvents(owner: AliPayTools, activity: Activity, eventId: String) = owner.UMCustomEvents(activity, eventId)
