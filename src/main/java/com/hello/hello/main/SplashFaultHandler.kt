package com.hello.hello.main

import android.content.Intent
import android.util.Log
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.UserData

/**
 * A failed session start still opens the routed screen while the user stays logged in (offline
 * start). A failed authentication logs the user out, and the authenticator opens login instead.
 */
internal class SplashFaultHandler(
        private val activity: SplashActivity,
        private val launchIntent: Intent
) : Promise.FaultCallback {

    override fun onFault(fault: Fault) {
        Log.e("SplashActivity", "Unable to start session", fault)
        if (UserData.getInstance().isLoggedIn) {
            activity.launchIntent(launchIntent)
        }
    }
}
