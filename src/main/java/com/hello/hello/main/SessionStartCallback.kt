package com.hello.hello.main

import android.content.Intent
import com.hello.hello.helpers.promise.Promise

/**
 * Once the session has started, the splash screen gives way to the screen it routed to.
 */
internal class SessionStartCallback(
        private val activity: SplashActivity,
        private val launchIntent: Intent
) : Promise.Continuation<Void, Void> {

    override fun apply(result: Void?): Void? {
        activity.launchIntent(launchIntent)
        return null
    }
}
