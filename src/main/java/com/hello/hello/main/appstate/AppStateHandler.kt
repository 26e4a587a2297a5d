/*
 * Tracks whether the app as a whole is in the foreground, using lifecycle callbacks from every
 * activity. A resume switches to FOREGROUND at once and cancels any pending background check. A
 * pause schedules a BackgroundRunnable for 500 ms later, and that runnable only switches to
 * BACKGROUND if nothing has resumed by then. This way, moving between activities produces no
 * notification. Listeners are called only on a real state change. The handler also locks created
 * activities to portrait and keeps a weak reference to the latest activity.
 */
package com.hello.hello.main.appstate

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.hello.hello.helpers.DebugFlags
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class AppStateHandler private constructor(application: Application) : Application.ActivityLifecycleCallbacks {

    companion object {
        @JvmStatic
        lateinit var instance: AppStateHandler
            private set

        /**
         * Must run before instance is read, or the lateinit access throws. A second call registers
         * another handler with the application and replaces instance.
         */
        fun init(application: Application): AppStateHandler {
            instance = AppStateHandler(application)
            return instance
        }
    }

    interface StateListener {
        fun onStateChanged(state: AppState)
    }

    /**
     * Starting in BACKGROUND makes the first resume notify listeners of FOREGROUND.
     */
    internal var state = AppState.BACKGROUND
    internal var paused = true
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Iteration uses a snapshot, so adding a listener during dispatch does not throw.
     */
    internal val listeners = CopyOnWriteArrayList<StateListener>()
    /**
     * The delayed check runs on the main thread, the same thread as the lifecycle callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingRunnable: Runnable? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun isForeground() = state == AppState.FOREGROUND

    fun getState() = state

    fun addListener(listener: StateListener) {
        listeners.add(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRef = WeakReference(activity)
        // Portrait is skipped when debug flags are on, and also for InstabugDialogActivity on API
        // level O only.
        if (!DebugFlags.isEnabled() && !(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && activity is InstabugDialogActivity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onActivityStarted(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)

        val wasInBackground = state == AppState.BACKGROUND
        paused = false
        state = AppState.FOREGROUND

        // Example: activity A pauses at t=0 and B resumes at t=100 ms. The pending check is
        // removed, the state stays FOREGROUND, and no listener is called.
        pendingRunnable?.let { handler.removeCallbacks(it) }

        if (wasInBackground) {
            Log.d("AppStateHandler", "App entered foreground")
            listeners.forEach { it.onStateChanged(state) }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        paused = true

        // The app counts as backgrounded only if no activity resumes within the delay
        pendingRunnable?.let { handler.removeCallbacks(it) }
        // Replaces any earlier check, so only the latest pause counts.
        pendingRunnable = BackgroundRunnable(this)
        handler.postDelayed(pendingRunnable, 500L)
    }

    override fun onActivityStopped(activity: Activity) {
        // Clears the reference only if it points to this activity, so A stopping after B has
        // started keeps B.
        if (activityRef?.get() == activity) {
            activityRef = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (activityRef?.get() == activity) {
            activityRef = null
        }
    }

}
