package com.hello.hello.main

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.android.gms.auth.api.credentials.Credential
import com.hello.hello.R
import com.hello.hello.main.appstate.AppStateHandler
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.instabug.library.Instabug
import io.branch.referral.Branch
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The application: publishes itself for the singletons built from it, sets up Realm, the app
 * state tracking, the SDKs and the notification channel.
 */
class HelloApplication : Application() {

    /**
     * True for a new process and after a session was ended in the background; AppStateListener
     * logs the launch on the next foreground and clears it.
     */
    var isSessionActive = true

    /**
     * Set when the colour theme changed; ParentActivity recreates itself and clears it.
     */
    var isInForeground = false

    /**
     * An intent to start once the main screen is up, instead of its default page.
     */
    var launchIntent: Intent? = null

    /**
     * A saved credential to prefill registration with.
     */
    var credential: Credential? = null

    override fun onCreate() {
        // Published first: the singletons and SplashActivity's fields are built from it.
        instance = this
        super.onCreate()

        Realm.init(this)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())

        AppStateHandler.init(this).addListener(AppStateListener(this))

        ActivityLifecycleCallback.register(this)
        // On a phone the libraries' init providers have already done these two; doing them again
        // changes nothing.
        FacebookSdk.sdkInitialize(this)
        FirebaseApp.initializeApp(this)
        AnalyticsEvents.initialize(this)
        Branch.getAutoInstance(this)
        Instabug.Builder(this, getString(R.string.instabug_token)).build()
        Instabug.onReportSubmitHandler(ReportCreatedListener)

        createNotificationChannel()
    }

    /**
     * Called when a modal closes: the modal queue may be processed again.
     */
    fun onModalClosed() {
        UserData.getInstance().setProcessingModals(false)
    }

    /**
     * Notifications from FcmListenerService all go to this channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    companion object {

        const val NOTIFICATION_CHANNEL_ID = "HelloChannel"

        private lateinit var instance: HelloApplication

        @JvmStatic
        fun getApplication(): HelloApplication = instance

        @JvmStatic
        fun getInstance(): HelloApplication = instance

        @JvmStatic
        fun getContext(): Context = instance

        /**
         * Marks a session as ended, so the next foreground counts as a new launch.
         */
        @JvmStatic
        fun setInitialized(application: HelloApplication, initialized: Boolean) {
            application.isSessionActive = initialized
        }
    }
}
