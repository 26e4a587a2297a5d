/*
 * Splash screen that checks for Google Play services, waits a short delay and then routes onward.
 * onCreate requests the Firebase instance id and sets the layout. It checks services only if
 * BroadcastHelper.sendDeepLink returns true, and onResume checks again. Each passing check reposts
 * the timed route on splashHandler, and onPause clears it. Debug and test builds show the server
 * URL and A/B test placeholders and wait longer. processLaunchIntent starts an AuthSync session
 * bound to lifecycleScope, which follows onStart and onStop and is forgotten in onDestroy.
 * launchIntent opens the next screen and finishes this one.
 */
package com.hello.hello.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId
import com.hello.hello.R
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.DeepLink
import com.hello.hello.service.BroadcastHelper
import com.hello.hello.service.DataStore
import com.hello.hello.service.UserData
import com.hello.hello.service.firebase.RemoteConfigManager
import com.hello.hello.service.listener.CounterListener
import com.hello.hello.service.listener.ModalNotificationListener
import com.hello.hello.service.listener.NumFriendsListener
import com.hello.hello.service.listener.PotentialsListener
import com.hello.hello.service.sync.AuthSync
import kotlin.jvm.internal.Ref

class SplashActivity : Activity() {

    private val lifecycleScope = Promise.PromiseScope()
    private val sessionChecker = CounterListener(ParentNotificationErrorListener())
    private val registrationChecker = PotentialsListener(ParentPotentialsObserver())
    private val versionChecker = ModalNotificationListener(null)
    private val deepLinkResolver = NumFriendsListener(UserData.getInstance().userId, null)
    /**
     * Holds the timed splash runnables; each scheduling pass and onPause first remove all its
     * pending callbacks, so a repeated check never leaves an older route runnable waiting.
     */
    private val splashHandler = Handler()


    /////////////////////////////////////////////
    //
    //  Activity lifecycle
    //
    /////////////////////////////////////////////


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.w("ACTIVITY", "created " + javaClass.simpleName)

        val instanceId = FirebaseInstanceId.getInstance()
        // Passing the activity scopes the success listener to it, so the Task API removes the
        // listener when the activity stops.
        instanceId.getInstanceId().addOnSuccessListener(this@SplashActivity, InstanceIdTokenListener(this))

        setContentView(R.layout.splash_activity)

        // On a normal start onResume also calls proceedIfServicesAvailable, so scheduling can run
        // twice; the second pass clears the first pass's callbacks before posting again.
        if (BroadcastHelper.sendDeepLink(this, DeepLink.fromIntentData(intent))) {
            proceedIfServicesAvailable()
        }
    }

    protected override fun onDestroy() {
        Log.w("ACTIVITY", "destroying " + javaClass.simpleName)
        super.onDestroy()
        lifecycleScope.forget()
    }

    override fun onNewIntent(intent: Intent) {
        // Only replaces the stored intent, so later reads of intent see the newest one; the
        // deep-link send in onCreate is not repeated.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending route and A/B log runnables; onResume schedules them again, so the
        // splash delay restarts after each pause.
        splashHandler.removeCallbacksAndMessages(null)

        Log.w("ACTIVITY", "pausing " + javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()

        proceedIfServicesAvailable()

        Log.w("ACTIVITY", "resumed " + javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()

        Log.w("ACTIVITY", "started " + javaClass.simpleName)

        lifecycleScope.resume()
    }

    override fun onStop() {
        Log.w("ACTIVITY", "stopping " + javaClass.simpleName)
        super.onStop()
        lifecycleScope.pause()
    }


    /////////////////////////////////////////////
    //
    //  Logic
    //
    /////////////////////////////////////////////


    private fun scheduleSplashTimeout() {
        splashHandler.removeCallbacksAndMessages(null)
        val splashTime: Long
        if (DebugFlags.isDebugBuild() || DebugFlags.isTestBuild()) {
            val remoteConfig = RemoteConfigManager.getInstance()
            // Debug and test builds post the A/B log runnable at 4000 ms, and the route then fires
            // at 4000 * 3 / 2 = 6000 ms.
            splashTime = 4000
            // Show which host we are using, and which AB tests applied
            val dataStore = DataStore.getInstance()
            val currentServerUrl = dataStore.apiUrl
            val isProdServer = currentServerUrl == "https://m.sample.example" || currentServerUrl == "https://m.sample.example" || currentServerUrl == "https://m.sample.example"
            if (isProdServer) {
                CommonUtils.showToast(HelloApplication.getInstance(), "CONNECTED TO PROD SERVER", Toast.LENGTH_LONG)
            }
            // The text is kept in a Ref.ObjectRef, and that same holder is handed to
            // AbTestLogRunnable.
            val finalLogString = Ref.ObjectRef<String>()
            finalLogString.element = "Server URL being used: \n" + currentServerUrl + "\n\n" +
                    "A/B Test values this install:\n----------------------------------\n" +
                    "persona list sorted by: _ _ _ _ _ _ _\n" +
                    "# personas required: _ _ _ _ _ _ _\n" +
                    "guest mode presence is: _ _ _ _ _ _ _\n" +
                    "guestFolio button is: _ _ _ _ _ _ _\n" +
                    "start on register with: _ _ _ _ _ _ _\n" +
                    "\n" +
                    "(fetching experiment values)"
            findViewById<HTextView>(R.id.abTestTextView).text = finalLogString.element
            findViewById<HTextView>(R.id.abTestTextView).visibility = View.VISIBLE

            splashHandler.postDelayed(AbTestLogRunnable(this, finalLogString, currentServerUrl, remoteConfig), splashTime)
        } else {
            // Release builds wait 50 ms, which the expression below passes through unchanged.
            splashTime = 50
        } // Splash time is longer for debug builds.

        // The default splash time is kept; a longer one is stretched to 1½ times its length
        splashHandler.postDelayed(SplashRouteRunnable(this), if (splashTime == 50L) splashTime else splashTime * 3 / 2)
    }

    private fun proceedIfServicesAvailable() {
        if (isPlayServicesAvailable) {
            scheduleSplashTimeout()
        }
    }

    internal fun launchIntent(intent: Intent) {
        // The flags clear the existing task for the started activity, and finishAffinity
        // afterwards finishes this activity and those below it in the task that share its
        // affinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finishAffinity()
    }

    internal fun processLaunchIntent(launchIntent: Intent) {
        // Set before the session starts, so this text shows while AuthSync works.
        findViewById<HTextView>(R.id.splashTextView).setText(R.string.splash_page_text)
        val sessionPromise = AuthSync
                .startSession()
                .bindTo(lifecycleScope)
        sessionPromise.addSuccessCallback(SplashStartupCallback(this))
        sessionPromise.addFaultCallback(SplashFaultHandler(this, launchIntent))
        sessionPromise.then(SessionStartCallback(this, launchIntent))
    }


    /////////////////////////////////////////////
    //
    //  Helpers
    //
    /////////////////////////////////////////////


    private val isPlayServicesAvailable: Boolean
        get() {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
            // Any result other than SUCCESS returns false, so no timeout is scheduled; a
            // user-resolvable error shows the Play services dialog, and any other error finishes
            // the activity.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    Log.e("SplashActivity", "This device is not supported.")
                    finish()
                }
                return false
            }
            return true
        }

    /**
     * Opens the play-store page.
     */
    private fun openPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)))
        }

    }

    companion object {

        /**
         * Request code passed to getErrorDialog for the Play services resolution dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }
}
