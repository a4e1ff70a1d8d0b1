/*
 * Saves and reads single values in one private SharedPreferences file, picking the typed setter or
 * getter from the runtime simple class name of the value or default. Because the parameters are
 * Any, numbers are boxed and report names such as Integer.
 */
package com.renterix.app.util

import android.content.Context

object SharedPreferencesUtil {
    private const val FILE_NAME = "google_service_v_0.0.1"

    /**
     * Only Int, Boolean, String, Float and Long are written; any other type matches no branch, and
     * apply commits an empty edit in the background.
     */
    fun saveData(context: Context, key: String, data: Any, ) {
        val type = data.javaClass.simpleName
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        when {
            "Integer" == type -> {
                editor.putInt(key, (data as Int))
            }
            "Boolean" == type -> {
                editor.putBoolean(key, (data as Boolean))
            }
            "String" == type -> {
                editor.putString(key, (data as String))
            }
            "Float" == type -> {
                editor.putFloat(key, (data as Float))
            }
            "Long" == type -> {
                editor.putLong(key, (data as Long))
            }
        }
        editor.apply()
    }

    /**
     * The default's type selects the getter, so it must match the type saved under the key; an
     * unsupported type returns null.
     */
    fun getData(context: Context, key: String, defValue: Any): Any? {
        val type = defValue.javaClass.simpleName
        val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        when {
            "Integer" == type -> {
                return sp.getInt(key, defValue as Int)
            }
            "Boolean" == type -> {
                return sp.getBoolean(key, defValue as Boolean)
            }
            "String" == type -> {
                return sp.getString(key, defValue as String)
            }
            "Float" == type -> {
                return sp.getFloat(key, defValue as Float)
            }
            "Long" == type -> {
                return sp.getLong(key, defValue as Long)
            }
        }
        return null
    }
}
