/*
 * Finds the Activity behind a Context and tells whether an Activity is still usable.
 */
package com.renterix.app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtil {
    /**
     * The Activity behind ctx, unwrapping ContextWrappers; null when there is none.
     */
    fun context2Activity(ctx: Context?): Activity? {
        var context = ctx
        while (context != null) {
            if (context is Activity) return context
            // A context that is neither an Activity nor a wrapper, such as the Application, ends
            // the loop and gives null.
            context = (context as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * Both flags are checked because an activity can be destroyed while isFinishing is false.
     */
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
