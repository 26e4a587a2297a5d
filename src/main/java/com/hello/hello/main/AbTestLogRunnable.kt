/*
 * Builds a multi-line debug report of the server URL and five remote config values. It stores the
 * report in the shared reference so the caller reads the same text, logs it at debug level and
 * shows it in the splash screen's text view.
 */
package com.hello.hello.main

import android.util.Log
import com.hello.hello.R
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.firebase.RemoteConfigManager
import kotlin.jvm.internal.Ref

/**
 * Fills the debug splash text with the server URL and the experiment values of this install.
 */
internal class AbTestLogRunnable(
        private val activity: SplashActivity,
        private val logString: Ref.ObjectRef<String>,
        private val serverUrl: String?,
        private val remoteConfig: RemoteConfigManager
) : Runnable {

    override fun run() {
        logString.element = "Server URL being used: \n" + serverUrl + "\n\n" +
                "A/B Test values this install:\n----------------------------------\n" +
                "persona list sorted by: " + remoteConfig.personaListDefaultType + "\n" +
                "# personas required: " + remoteConfig.personaChoiceRequiredCount + "\n" +
                "guest mode presence is: " + remoteConfig.skipGuestMode + "\n" +
                "guestFolio button is: " + remoteConfig.guestFolioButtonText + "\n" +
                "start on register with: " + remoteConfig.defaultRegistrationType + "\n"
        Log.d("SplashActivity", logString.element)
        // The ?. skips the assignment when the activity's layout has no view with this id.
        activity.findViewById<HTextView>(R.id.abTestTextView)?.text = logString.element
    }
}
