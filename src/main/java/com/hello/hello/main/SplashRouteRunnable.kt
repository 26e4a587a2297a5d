package com.hello.hello.main

import com.hello.hello.login.LoginActivity
import com.hello.hello.service.UserData

/**
 * Routes when the splash time is over: a logged-in user starts a session on the way to the main
 * screen (or the application's pending launch intent); anyone else goes to login, which also
 * resumes a registration in guest mode.
 */
internal class SplashRouteRunnable(private val activity: SplashActivity) : Runnable {

    override fun run() {
        if (activity.isFinishing) {
            return
        }

        if (UserData.getInstance().isLoggedIn) {
            val launch = HelloApplication.getInstance().launchIntent
                    ?: ParentActivity.newIntentWithPositions(activity)
            // The deep link the app was opened with is handed on to the main screen.
            activity.intent.data?.let { launch.data = it }
            activity.processLaunchIntent(launch)
        } else {
            val login = LoginActivity.newIntent(activity)
            activity.intent.data?.let { login.data = it }
            activity.launchIntent(login)
        }
    }
}
