/*
 * When run, logs the first-time-user analytics event and then marks the user as having landed.
 */
package com.hello.hello.main

import com.hello.hello.service.AnalyticsEvents

internal class DelayedStartRunnable(private val activity: ParentActivity) : Runnable {

    override fun run() {
        AnalyticsEvents.ApplicationEvents.logFirstTimeUserClevertap()

        ParentActivity.getUserData(activity).setHasUserLanded(true)
    }
}
