package com.hello.hello.helpers.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.builders.IntentFilterBuilder
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.IntentMode
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.activities.ActivityResultHandler
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.models.MilestoneProgressInfo
import com.hello.hello.notifications.views.MilestoneProgressToastView
import com.hello.hello.notifications.views.MilestoneToastFactory
import com.hello.hello.service.BroadcastHelper
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.UserSync
import com.instabug.library.InstabugTrackingDelegate

/**
 * Shared base for screens: applies themes, animates transitions, clamps font scale and hosts the
 * milestone toast overlay.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var stopped = false
    private var hideToastRunnable: Runnable? = null
    private var handler: Handler? = null
    private var toastShowing: Boolean = false
    private var toastView: View? = null
    private var userDataReceiver: BroadcastReceiver? = null

    private val userDataRefreshAction: () -> Unit = DataRefreshAction(this)
    private val userDataListener = ToastDataListener(userDataRefreshAction)

    private var permissionCallback: ActivityCompat.OnRequestPermissionsResultCallback? = null

    val promiseTracker = Promise.PromiseScope()

    private var lightTheme = true

    // Overrides ContextThemeWrapper.getThemeResId (public in the android-all jar), so the
    // framework reads the same theme that onCreate sets.
    override fun getThemeResId(): Int = ThemeColors.getInstance(this).themeStyleId

    /**
     * The dark theme blends the background color with the black modal color; the light theme uses
     * it unchanged.
     */
    protected open val statusBarColor: Int
        get() {
            val actionBarColor = ColorRole.BACKGROUND.getColor(this)
            val fade = ContextCompat.getColor(this, R.color.hModalBackgroundBlack)
            return if (!lightTheme) ResourceHelper.from(this).blendColors(actionBarColor, fade) else actionBarColor
        }

    protected val isStopped: Boolean
        get() = stopped

    /**
     * Method to override option icon click handling.
     * @return true if back-navigation was handled within a fragment. Otherwise, false will cause the activity to handle it.
     */
    protected open fun handleFragmentBack(): Boolean {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val backStackCount = fragmentManager.backStackEntryCount
            // Walks from the newest entry down; the first BaseFragment that handles back stops the
            // search.
            for (i in backStackCount - 1 downTo 0) {
                // Get the back stack entry.
                val backStackId = fragmentManager.getBackStackEntryAt(i)
                // Entry names match fragment tags because startFragmentSlideIn uses the canonical
                // class name for both.
                val lastFragment = fragmentManager.findFragmentByTag(backStackId.name)
                if (lastFragment is BaseFragment) {
                    val handled = lastFragment.popFragment(backStackCount)
                    if (handled) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun finishNow() {
        super.finish()
    }

    /**
     * Hides the soft keyboard of this activity.
     */
    fun hideKeyboard() = CommonUtils.setSoftKeyboardVisible(false, this)

    /**
     * Shows the soft keyboard for the focused view.
     */
    fun showKeyboard() = CommonUtils.setSoftKeyboardVisible(true, this)

    fun disableActivity() {
        CommonUtils.setEnabled(false)
    }

    fun enableActivity() {
        CommonUtils.setEnabled(true)
    }

    /**
     * Read during onCreate, so a subclass must call this before calling super.onCreate.
     */
    protected fun setLightTheme(light: Boolean) = this.run { lightTheme = light }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        InstabugTrackingDelegate.notifyActivityGotTouchEvent(ev, this)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Method to override transition animations in the base activity.
     */
    override fun finish() {
        // SYSTEM keeps the platform animation; every other value supplies its own finish
        // animations.
        val activityAnimation = Transition.fromIntent(intent)
        if (activityAnimation != null) {
            when (activityAnimation) {
                Transition.SYSTEM -> {
                    super.finish()
                    return
                }
                else -> {
                }
            }
        }
        finishWithAnimation(activityAnimation!!.finishEnterAnimation, activityAnimation.finishExitAnimation)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A result code of 1024 shows the report-sent dialog before the usual result handling
        // runs.
        if (resultCode == 1024) {
            val dialogBuilder = DialogFactory.newInstance(this)
            dialogBuilder.setTitle(R.string.dialog_report_sent_title)
            dialogBuilder.setMessage(R.string.dialog_report_sent_message)
            dialogBuilder.setPositiveButton(R.string.common_ok, null)
            dialogBuilder.show()
        }
        ActivityResultHandler.Companion.handleResult(this, requestCode, resultCode, intent)
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onBackPressed() {
        if (!handleFragmentBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate so the theme applies to the window and views created
        // there.
        setTheme(themeResId)

        // Status and navigation bar colors can only be set from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = statusBarColor
            window.navigationBarColor = ResourceHelper.from(this).getWashColor(statusBarColor)
        }
        super.onCreate(savedInstanceState)
        Log.w("ACTIVITY", "created " + javaClass.simpleName)
        // Setup a default action bar.
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(ColorDrawable(ColorRole.PRIMARY.getColor(this)))
            if (lightTheme) {
                actionBar.show()
                actionBar.setDisplayHomeAsUpEnabled(true)
            } else {
                actionBar.hide()
            }
        }
    }

    override fun onDestroy() {
        promiseTracker.forget()
        Log.w("ACTIVITY", "destroying " + javaClass.simpleName)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    public override fun onPause() {
        BroadcastHelper.unregisterReceiver(this, userDataReceiver)

        // Stops the toast from being removed while paused; onResume reposts the hide if a toast is
        // still attached.
        handler?.let { handler ->
            hideToastRunnable?.let { hideRunnable ->
                handler.removeCallbacks(hideRunnable)
            }
        }
        Log.w("ACTIVITY", "pausing: " + javaClass.simpleName)
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (permissionCallback != null) {
            permissionCallback!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onResume() {
        super.onResume()

        Log.w("ACTIVITY", "resumed " + javaClass.simpleName)

        // Runs on every resume so a font size change in system settings is clamped again.
        adjustFontScale()

        // Register the update receiver.
        val filterBuilder = IntentFilterBuilder.forReceiver(userDataReceiver)
        // The receiver is created in onStart, which always runs before onResume.
        filterBuilder.addMilestoneAction()
        filterBuilder.register(this)

        handler?.let { handler ->
            hideToastRunnable?.let { hideRunnable ->
                toastView?.let {
                    // A resumed toast gets 2000 ms, shorter than the 3000 ms it gets when first
                    // shown.
                    handler.postDelayed(hideRunnable, 2000)
                }
            }
        }

        UserSync.forceAssetResync()
        UserSync.requestHeartBeatSync()
        UserData.getInstance().processModalQueue()
    }

    public override fun onStart() {
        super.onStart()
        Log.w("ACTIVITY", "started " + javaClass.simpleName)

        val userData = UserData.getInstance()

        // mark as not stopped.
        stopped = false

        promiseTracker.resume()

        // Register the userdata listener.
        userData.addListener(userDataListener)
        userDataReceiver = ActivityUpdateReceiver()

        // for hiding the toast after 3 seconds
        hideToastRunnable = ToastRemover(this)
        // Before the first onStart this and hideToastRunnable are null, so a toast shown then is
        // never auto-hidden.
        handler = Handler(Looper.getMainLooper())
    }

    public override fun onStop() {
        promiseTracker.pause()
        stopped = true
        val userData = UserData.getInstance()
        userData.removeListener(userDataListener)
        Log.w("ACTIVITY", "stopping " + javaClass.simpleName)
        super.onStop()
    }

    /**
     * This call will start a new intent and animate it according to the intent's specified start animation.
     * @param intent The new intent.
     */
    override fun startActivity(intent: Intent) {
        // -1 marks a plain start with no result expected.
        startActivityWithAnimation(intent, -1, IntentMode.INTENT)
    }

    /**
     * This call will start a new intent for result and animate it according to the intent's specified
     * start animation.
     * @param intent The new intent.
     * @param requestCode The requestCode identifier.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        startActivityWithAnimation(intent, requestCode, IntentMode.INTENT_REQUEST)
    }

    fun setPermissionCallback(resultCallback: ActivityCompat.OnRequestPermissionsResultCallback) {
        permissionCallback = resultCallback
    }

    /**
     * This method performs the calls to start activities when overriding the default start call to avoid duplicating
     * the logic necessary to set the transition animations.
     * @param intent The new intent.
     * @param requestCode The requestCode identifier.
     * @param startActivityType The IntentMode.
     */
    fun startActivityWithAnimation(intent: Intent, requestCode: Int, startActivityType: IntentMode) {
        val activityAnimation = Transition.fromIntent(intent)
        when (startActivityType) {
            IntentMode.INTENT -> super.startActivity(intent)
            IntentMode.INTENT_REQUEST -> super.startActivityForResult(intent, requestCode)
            else -> {
            }
        }
        // The override only applies when it directly follows the start call; SYSTEM keeps the
        // platform default.
        if (activityAnimation !== Transition.SYSTEM) {
            this.overridePendingTransition(activityAnimation!!.launchEnterAnimation, activityAnimation.launchExitAnimation)
        }
    }

    /**
     * Finishes the activity and runs the given enter and exit animations.
     * @param enterAnimationResourceId The enter animation.
     * @param exitAnimationResourceId The exit animation.
     */
    private fun finishWithAnimation(enterAnimationResourceId: Int, exitAnimationResourceId: Int) {
        super.finish()
        // Must follow super.finish so the animations apply to this closing transition.
        overridePendingTransition(enterAnimationResourceId, exitAnimationResourceId)
    }

    open fun onRefresh() {}

    open fun startFragment(fragment: Fragment, containerViewId: Int, addToBackStack: Boolean) {
        startFragmentSlideIn(fragment, containerViewId, addToBackStack)
    }

    open fun addFragment(fragment: Fragment) {
        startFragmentSlideIn(fragment)
    }

    open fun startFragmentSlideIn(fragment: Fragment, containerViewId: Int = R.id.base_navigation_container_id, addToBackStack: Boolean = true, slideIn: Boolean = true) {
        // No fragment transaction is started once the activity has stopped.
        if (stopped) {
            return
        }

        CommonUtils.setEnabled(false)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (slideIn) {
            // Order is enter, exit, pop enter, pop exit; popping reverses the slide.
            fragmentTransaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                                           R.animator.slide_in_left, R.animator.slide_out_right)
        } else {
            // The zero-time animation makes the change appear instant while keeping the same
            // transaction path.
            fragmentTransaction.setCustomAnimations(R.animator.null_zero_time_animation, R.animator.null_zero_time_animation)
        }
        // The canonical class name is both tag and back stack name, which handleFragmentBack
        // depends on.
        fragmentTransaction.add(containerViewId, fragment, fragment.javaClass.canonicalName)
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.javaClass.canonicalName)
        }
        fragmentTransaction.commit()
    }

    // clamp the font scale if too large/small
    private fun adjustFontScale() {
        val configuration = resources.configuration
        // Example: a scale of 1.3 becomes 1.1, and 0.7 becomes 0.8; values in between stay
        // unchanged.
        if (configuration.fontScale > 1.1) {
            Log.d("BaseActivity", "font too big. scale down...")
            configuration.fontScale = 1.1f
        }
        if (configuration.fontScale < 0.8) {
            Log.d("BaseActivity", "font too small. scale up...")
            configuration.fontScale = 0.8f
        }
        val metrics = resources.displayMetrics
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay?.getMetrics(metrics)
        // Example: density 2.0 with scale 1.1 gives a scaledDensity of 2.2 for sp text.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        baseContext.createConfigurationContext(configuration)
    }

    /**
     * This method shows the toast give an instance of MilestoneProgressInfo.
     */
    fun showMilestoneToast(progressInfo: MilestoneProgressInfo?) {

        // check to ensure that the activity hasn't been finished or destroyed
        if (progressInfo == null || isFinishing || isDestroyed) {
            return
        }

        // dismiss a currently visible toast, so it can be replaced with a new one
        toastView?.let { view ->
            val parent = view.parent as ViewGroup
            parent.removeView(view)
            toastView = null
            handler?.removeCallbacks(hideToastRunnable)
        }

        // reset the toast boolean to indicate that the new toast is not yet showing
        toastShowing = false

        // create parameters for overlaying the toast at the top of the screen
        val toastParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        toastParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)

        // to get the milestone toast layout
        toastView = MilestoneToastFactory.createMilestoneToast(this, progressInfo)
        val wrapperLayout = toastView?.findViewById<RelativeLayout>(R.id.milestone_progress_toast_wrapper)

        // layout parameters for moving the toast below the action bar
        val toastWrapperParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Pushes the toast below the action bar; with no action bar the margin is 0.
        toastWrapperParams.topMargin = supportActionBar?.height ?: 0

        wrapperLayout?.layoutParams = toastWrapperParams

        // for popup dialog initializing when the toast is clicked
        val popupLayout = toastView?.findViewById<RelativeLayout>(R.id.milestone_progress_toast_popup_view)
        // for popup dialog closing on close-button click
        val imageViewClose = popupLayout?.findViewById<ImageView>(R.id.close_popup_dialog_image_view)
        // A single-click listener stops repeated taps from posting the removal more than once.
        imageViewClose?.setOnSingleClickListener(ToastCloseAction(this, popupLayout))

        // to initialize the modal popup dialog that needs to be displayed when toast is clicked
        val mpToastView = toastView?.findViewById<MilestoneProgressToastView>(R.id.milestone_progress_toast_view)
        // Tapping the toast opens the popup and cancels the auto-hide.
        mpToastView?.setOnClickListener(ToastClickListener(this, progressInfo, popupLayout))


        // add the toast to view
        addContentView(toastView, toastParams)

        // set boolean to say that the toast is now showing
        toastShowing = true
        // finally to initiate the runnable to be scheduled to run in 3 seconds (to remove the toast)
        hideToastRunnable?.let { hideRunnable ->
            handler?.postDelayed(hideRunnable, 3000)
        }
    }

    companion object {

        /**
         * These accessors let the toast helper classes reach the activity's private handler and
         * runnable.
         */
        fun getHandler(activity: BaseActivity): Handler? {
            return activity.handler
        }

        fun getHideToastRunnable(activity: BaseActivity): Runnable? {
            return activity.hideToastRunnable
        }

        fun dismissToast(activity: BaseActivity) = activity.removeToastView()
    }

    /**
     * With no toast attached this only clears toastShowing; otherwise it also cancels any pending
     * hide.
     */
    private fun removeToastView() {
        toastView?.let { view ->
            val parent = view.parent as ViewGroup
            parent.removeView(view)
            toastView = null
            handler?.removeCallbacks(hideToastRunnable)
        }
        toastShowing = false
    }
}
