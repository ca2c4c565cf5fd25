/*
 * Keeps the running Application in a static field so that utilities without a Context of their own
 * can reach resources and show toasts.
 */
package com.garrilix.common.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application; [context] is its context for helpers that have none of their own.
 */
open class CommonApp : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Until this line runs, reading context throws, because the property is lateinit.
        context = this
    }
}
