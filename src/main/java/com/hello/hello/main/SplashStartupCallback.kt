package com.hello.hello.main

import android.util.Log
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.AnalyticsEvents

/**
 * Logs the started session once the splash screen has led to it.
 */
internal class SplashStartupCallback(private val activity: SplashActivity) : Promise.SuccessCallback<Void> {

    override fun onSuccess(result: Void?) {
        Log.d("SplashActivity", "Session started from " + activity.javaClass.simpleName)
        AnalyticsEvents.SplashEvents.logSplashScreenDisplayed()
    }
}
