package com.hello.hello.main

import com.hello.hello.main.appstate.AppState
import com.hello.hello.main.appstate.AppStateHandler

/**
 * Refreshes the activity's user data listeners when the app comes back to the foreground.
 */
internal class LifecycleListener(private val activity: ParentActivity) : AppStateHandler.StateListener {

    override fun onStateChanged(state: AppState) {
        if (state == AppState.FOREGROUND) {
            ParentActivity.getUserData(activity).notifyListeners()
        }
    }
}
