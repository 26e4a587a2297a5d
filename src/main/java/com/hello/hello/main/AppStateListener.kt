/*
 * Logs app foreground and background events and manages the session as the app moves between them.
 * The first foreground while application.isSessionActive is set logs a launch, reports the current
 * theme and picks a random theme. It then clears the flag, so later foregrounds only report the
 * theme. Any other state logs a background event and, for a logged-in user with a session cookie,
 * ends the session and marks the application initialized. All theme and session work needs both a
 * login in UserData and a session cookie.
 */
package com.hello.hello.main

import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.main.appstate.AppState
import com.hello.hello.main.appstate.AppStateHandler
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.DataStore
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.AuthSync

internal class AppStateListener(private val application: HelloApplication) : AppStateHandler.StateListener {

    override fun onStateChanged(appState: AppState) {
        if (appState == AppState.FOREGROUND) {
            // isSessionActive alone separates a launch foreground from a later return; it is
            // cleared below whatever the login state, so the launch branch runs once each time the
            // flag is set.
            if (application.isSessionActive) {
                AnalyticsEvents.ApplicationEvents.logApplicationDidFinishLaunching()

                val userData = UserData.getInstance()

                if (userData.isLoggedIn) {
                    val dataStore = DataStore.getInstance()
                    val networkStore = dataStore.networkStore
                    val cookieStore = networkStore.cookieStore

                    if (cookieStore.sessionCookie != null) {
                        val appTheme = ThemeColors.getInstance(application)
                        val themeType = appTheme.themeType
                        // The theme's string resource is resolved to text, so the analytics
                        // property holds the label rather than a resource id.
                        val themeTypeListed = application.getString(themeType.stringRes)
                        AnalyticsEvents.UserPropertyEvents.setAppTheme(themeTypeListed)

                        // Runs after the theme property is set, so the recorded label is the one
                        // read before this call.
                        CommonUtils.pickRandomTheme()
                    }
                }
                application.isSessionActive = false
            } else {
                val userData = UserData.getInstance()

                if (userData.isLoggedIn) {
                    val dataStore = DataStore.getInstance()
                    val networkStore = dataStore.networkStore
                    val cookieStore = networkStore.cookieStore

                    if (cookieStore.sessionCookie != null) {
                        val appTheme = ThemeColors.getInstance(application)
                        val themeType = appTheme.themeType
                        val themeTypeListed = application.getString(themeType.stringRes)
                        AnalyticsEvents.UserPropertyEvents.setAppTheme(themeTypeListed)
                    }
                }
            }

            AnalyticsEvents.ApplicationEvents.logApplicationDidEnterForeground()
        } else {
            AnalyticsEvents.ApplicationEvents.logApplicationDidEnterBackground()

            val userData = UserData.getInstance()
            if (userData.isLoggedIn) {
                val dataStore = DataStore.getInstance()
                val networkStore = dataStore.networkStore
                val cookieStore = networkStore.cookieStore

                if (cookieStore.sessionCookie != null) {
                    // Ending the session and marking the app initialized need a session cookie; a
                    // logged-out user going to background only gets the event.
                    AuthSync.endSession()
                    HelloApplication.setInitialized(application, true)
                }
            }
        }
    }
}
