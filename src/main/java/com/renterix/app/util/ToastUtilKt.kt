/*
 * Extension functions let any Context or Fragment show a message through ToastUtil, and a plain
 * function picks the right extension by the owner's runtime type.
 */
@file:JvmName("ToastUtilKt")

package com.renterix.app.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Context.showToast(str: String, duration: Int = Toast.LENGTH_SHORT){
    ToastUtil.show(this,str,duration)
}
fun Context.showToast(strResID: Int, duration: Int = Toast.LENGTH_SHORT){
    ToastUtil.show(this,strResID,duration)
}
/**
 * A detached fragment has a null context, so nothing is shown; exceptions thrown while showing are
 * caught and printed rather than passed to the caller.
 */
fun Fragment.showToast(str: String, duration: Int = Toast.LENGTH_SHORT){
    try {
        context?.let { ToastUtil.show(it,str,duration) }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}
/**
 * Same null-context rule; here the catch also covers a string id that ToastUtil cannot resolve.
 */
fun Fragment.showToast(strResID: Int, duration: Int = Toast.LENGTH_SHORT){
    try {
        context?.let { ToastUtil.show(it,strResID,duration) }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}

/** Plain form for call sites that pass the Context or Fragment first. */
fun showToast(owner: Any, str: String, duration: Int = Toast.LENGTH_SHORT) {
    // Fragment and Context are separate type hierarchies, so at most one branch matches; an owner
    // of any other type shows nothing and raises no error.
    when (owner) {
        is Fragment -> owner.showToast(str, duration)
        is Context -> owner.showToast(str, duration)
    }
}
