package com.renterix.app.util

import android.app.Activity

/**
 * The stack of live activities, pushed in BaseActivity.onCreate and removed in onDestroy.
 */
class ActivityStackManager private constructor() {
    companion object {
        val INSTANCE: ActivityStackManager by lazy { ActivityStackManager() }
    }

    private val stack = ArrayList<Activity>()

    /** The most recently pushed activity still on the stack. */
    val lastActivity: Activity?
        @Synchronized get() = stack.lastOrNull()

    @Synchronized
    fun pushOneActivity(activity: Activity) {
        stack.remove(activity)
        stack.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        stack.remove(activity)
    }

    fun finishAllActivity() {
        snapshot().forEach { if (!it.isFinishing) it.finish() }
    }

    /** Finishes every activity whose class simple name differs from simpleName. */
    fun finishOtherActivity(simpleName: String) {
        snapshot().filter { it.javaClass.simpleName != simpleName }.forEach { if (!it.isFinishing) it.finish() }
    }

    @Synchronized
    private fun snapshot(): List<Activity> = ArrayList(stack)
}
