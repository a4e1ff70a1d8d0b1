package com.renterix.app.util

import android.app.Application

/**
 * Holds the Application for helpers that are called without a Context.
 */
object AppUtils {
    private var app: Application? = null

    fun init(application: Application) {
        app = application
    }

    fun getApp(): Application? = app
}
