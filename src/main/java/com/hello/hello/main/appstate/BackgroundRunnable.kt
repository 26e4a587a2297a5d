/*
 * Runs the delayed background check scheduled by AppStateHandler.onActivityPaused.
 */
package com.hello.hello.main.appstate

import android.util.Log

internal class BackgroundRunnable(private val appStateHandler: AppStateHandler) : Runnable {
    override fun run() {
        // Both conditions must still hold: still foreground, and no resume since the pause.
        if (appStateHandler.isForeground() && appStateHandler.paused) {
            appStateHandler.state = AppState.BACKGROUND
            Log.d("AppStateHandler", "App entered background")
            appStateHandler.listeners.forEach { it.onStateChanged(appStateHandler.state) }
        }
    }
}
