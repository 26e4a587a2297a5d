/*
 * Hosts the login flow: creation may reset app state, shows a pending network error, adds the
 * landing fragment, routes a startup deep link and, in guest mode, opens registration. Later
 * screens go through replaceFragment and are popped by handleFragmentBack. A companion
 * skipAutoLogin flag, set from outside, suppresses the guest redirect and makes onStart open the
 * sign-in toggle directly. Branch referral results reach handleBranchData through
 * BranchReferralListener, and launchApp ends the flow by starting the main screen.
 */
package com.hello.hello.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.transaction
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.DeepLinkType
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.fragments.BaseActivity
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.login.auth.LoginForgotPhoneEmailToggleFragment
import com.hello.hello.login.auth.LoginPasswordResetFragment
import com.hello.hello.main.HelloApplication
import com.hello.hello.main.ParentActivity
import com.hello.hello.models.DeepLink
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.AppSettings
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.RegistrationData
import com.hello.hello.settings.subpages.CommunityGuidelinesActivity
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    /**
     * Whether or not to pre-emptively jump to the sign-in screen.
     */
    companion object {
        /**
         * Intent extra that holds the error code; onCreate treats a missing extra as Int.MIN_VALUE
         * and shows nothing.
         */
        const val NETWORK_ERROR_CODE_EXTRA = "NETWORK_ERROR_CODE"

        /**
         * Lives in the companion, so every instance shares it; onCreate reads it before onStart
         * clears it, so one setSkipAutoLogin(true) affects both the next onCreate and the next
         * onStart.
         */
        private var skipAutoLogin = false

        fun handleBranchReferral(activity: LoginActivity, referringParams: JSONObject?, error: BranchError?) {
            activity.handleBranchData(referringParams, error)
        }

        fun setSkipAutoLogin(value: Boolean) {
            skipAutoLogin = value
        }

        fun newIntent(context: Context): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            Transition.SYSTEM.writeToIntent(intent)
            return intent
        }

        /**
         * Example: newIntentWithError(ctx, 1005) makes onCreate show the out-of-date dialog; any
         * other code is read, but showNetworkError ignores it.
         */
        fun newIntentWithError(context: Context, errorCode: Int): Intent {
            return newIntent(context).apply {
                putExtra(NETWORK_ERROR_CODE_EXTRA, errorCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        intent.let {
            // If coming from the registration page, don't reset app state
            if (it.action != "RegistrationToLogin") {
                AppSettings.getDefaultInstance().resetAppState(false, true)
            }

            // Int.MIN_VALUE is the sentinel for no code, so a caller passing that exact value is
            // treated as passing none.
            val networkError = intent.getIntExtra(NETWORK_ERROR_CODE_EXTRA, Int.MIN_VALUE)
            if (networkError != Int.MIN_VALUE) {
                showNetworkError(networkError)
            }
        }

        // Hide action bar
        supportActionBar?.hide()

        // Only on a fresh start: after recreation the fragment manager restores its fragments, and
        // adding again would stack a second landing fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.transaction {
                add(R.id.login_activity_frame_layout_id, LoginLandingFragment.newInstance())
            }
        }


        // Runs on every creation, but handleDeepLink returns at once unless the intent carries
        // data.
        handleDeepLink(DeepLink.fromIntentData(intent))
        ThemeColors.getInstance(this).reload(this)

        // Hide the system's Status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        if (!skipAutoLogin) {
            val registrationData = RegistrationData.getInstance()
            // If the user is in guest mode, start the registration activity
            if (registrationData.isGuestMode) {
                AnalyticsEvents.LoginEvents.logLoginRegistrationResumed()
                val intent = RegistrationActivity.createIntent(this, true)
                // This activity is not finished here, so it stays beneath the registration screen.
                startActivity(intent)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Example: with no stored email, isEmpty is true, so showStartFragment(false) opens the
        // toggle without email; the flag is then cleared so later onStart calls skip this block.
        if (skipAutoLogin) {
            AnalyticsEvents.SplashEvents.logSplashScreenSignInClicked()
            val userPrefs = UserPreferences.getInstance()

            // Start with email sign-in if an email was stored before.
            showStartFragment(!TextUtils.isEmpty(userPrefs.lastValidEmail))
            skipAutoLogin = false
        }

        // Branch init
        val branch = Branch.getInstance()
        branch.initSession(BranchReferralListener(this), intent.data, this)
    }

    override fun onBackPressed() {
        // Log the event
        AnalyticsEvents.ApplicationEvents.logBackButtonHit(AnalyticsEvents.ScreenSource.LOGIN)

        // Pop the current fragment
        if (!handleFragmentBack()) {
            // Reached only when no back-stacked fragment consumed the press, so the default back
            // handling runs.
            AnalyticsEvents.LoginEvents.logLoginLeaveReturnMainScreen()
            super.onBackPressed()
        }
    }

    /**
     * Walks the back stack from the top entry down and finds each fragment by using the entry name
     * as its tag. The first BaseFragment whose popFragment(total) returns true ends the walk, and
     * other fragments are skipped. Example: with 2 entries, index 1 and then index 0 are checked,
     * each passed 2. Returns false for an empty stack or when none consumes the press.
     */
    override fun handleFragmentBack(): Boolean {
        val fragmentManager = supportFragmentManager

        if (fragmentManager.backStackEntryCount <= 0) {
            return false
        }

        val totalFragments = fragmentManager.backStackEntryCount
        for (i in totalFragments - 1 downTo 0) {
            val backEntry = fragmentManager.getBackStackEntryAt(i)
            val fragment = fragmentManager.findFragmentByTag(backEntry.name)

            if (fragment is BaseFragment) {
                if (fragment.popFragment(totalFragments)) return true
            }
        }

        return false
    }

    private fun handleDeepLink(link: DeepLink) {
        if (intent == null || intent.data == null) {
            return
        }

        Log.d("LoginActivity", "handleDeepLink. type:${link.type}, data:${link.rawData}")
        when (link.type) {
            // Sign In
            DeepLinkType.SIGN_IN -> showStartFragment(false)

            // Sign Up
            DeepLinkType.SIGN_UP -> {
                val registrationData = RegistrationData.getInstance()
                // Resume registration if the app is in guest mode.
                if (registrationData.isGuestMode) {
                    startActivity(RegistrationActivity.createIntent(this, true))
                } else {
                    startActivity(RegistrationActivity.createIntent(this, false))
                }
            }

            // Community
            DeepLinkType.COMMUNITY -> {
                startActivity(CommunityGuidelinesActivity.createIntent(this@LoginActivity))
            }

            else -> Log.e("LoginActivity", "Unhandled startup deeplink action: <${link.rawData}>")
        }
    }

    /**
     * These three all go through replaceFragment, so each adds a back-stack entry and is dropped
     * while the activity is stopped.
     */
    fun showStartFragment(usingEmail: Boolean) =
            replaceFragment(LoginToggleFragment.newInstance(usingEmail))

    fun showPasswordReset(usingEmail: Boolean, emailOrPhone: String) =
            replaceFragment(LoginPasswordResetFragment.FACTORY.newInstance(usingEmail, emailOrPhone))

    fun showForgotPassword(usingEmail: Boolean, emailOrPhone: String) =
            replaceFragment(LoginForgotPhoneEmailToggleFragment.FACTORY.newInstance(emailOrPhone, usingEmail))

    /**
     * Clears registration data and hides the keyboard first, then uses the application's stored
     * launch intent or, when none is set, the ParentActivity default.
     */
    fun launchApp() {
        RegistrationData.getInstance().clear()
        hideKeyboard()

        //--Attempt to launch app--
        var launch = HelloApplication.getInstance().launchIntent
        if (launch == null) {
            launch = ParentActivity.newIntentWithPositions(this)
        }

        // Carry forward any deeplink data into the new intent.
        val deepLink = DeepLink.fromIntentData(intent)
        // COMMUNITY links are already opened by handleDeepLink and UNKNOWN ones are dropped; every
        // other type forwards the original intent data.
        if (deepLink.type != DeepLinkType.UNKNOWN && deepLink.type != DeepLinkType.COMMUNITY) {
            // Make sure to keep the deeplink
            launch.data = intent.data
        }

        //-----Delegate start to main activity-----
        startActivity(launch)

        // Applies to the transition just started, so it must follow startActivity; finishAffinity
        // then closes this activity and those below it with the same affinity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finishAffinity()
    }

    /**
     * Replaces a Fragment that is already inside the activity with another Fragment.
     * @param fragment the new Fragment that will replace the old one.
     */
    private fun replaceFragment(fragment: Fragment) {
        // A request made while stopped is dropped, not queued, so that fragment swap never
        // appears.
        if (isStopped) {
            return
        }

        CommonUtils.setEnabled(false)
        supportFragmentManager.transaction {
            setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left, R.animator.slide_in_left, R.animator.slide_out_right)
            // The canonical class name serves as both tag and back-stack name, and
            // handleFragmentBack relies on this to look the fragment up.
            replace(R.id.login_activity_frame_layout_id, fragment, fragment.javaClass.canonicalName)
            addToBackStack(fragment.javaClass.canonicalName)
        }
    }

    /**
     * If the network error code is an outdated client, prompt with the dialog
     * @return whether or not the error was handled
     */
    fun showNetworkError(errorCode: Int): Boolean {
        // Only 1005 shows a dialog and returns true; every other code returns false with no UI.
        // Cancel gets no listener, and the positive button goes to ClientOutdatedDialogListener.
        return when (errorCode) {
            1005 -> {

                // Get the message
                val resourceHelper = ResourceHelper.from(this)
                val dialogMessage = resourceHelper.formatString(R.string.dialog_client_out_of_date_message_formatted,
                        "android.2.9.9")

                DialogFactory.newInstance(this)
                        .setTitle(R.string.dialog_client_out_of_date_title)
                        .setMessage(dialogMessage)
                        .setNegativeButton(R.string.common_cancel, null)
                        .setPositiveButton(R.string.dialog_client_out_of_date_app_store, ClientOutdatedDialogListener(this))
                        .show()

                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * An error takes precedence over params, and with neither nothing happens. Campaign and
     * channel are read only when +clicked_branch_link is true, and each is set only if non-empty;
     * for example, params with +clicked_branch_link true and ~campaign "spring" set only the
     * campaign.
     */
    private fun handleBranchData(params: JSONObject?, error: BranchError?) {
        if (error != null) {
            Log.e("LoginActivity", "Branch error: " + error.message)
        } else if (params != null) {
            Log.e("LoginActivity", "handling Branch referral, referringParams of: $params")

            // Check if the opened deeplink is via Branch.io
            if (!params.optBoolean("+clicked_branch_link", false)) return

            val campaign = params.optString("~campaign", "")
            if (!TextUtils.isEmpty(campaign)) {
                Log.d("LoginActivity", "Setting Analytics user property, branchCampaign: $campaign")
                AnalyticsEvents.UserPropertyEvents.setBranchCampaign(campaign)
            }

            val channel = params.optString("~channel", "")
            if (!TextUtils.isEmpty(channel)) {
                Log.d("LoginActivity", "Setting Analytics user property, branchChannel: $channel")
                AnalyticsEvents.UserPropertyEvents.setBranchChannel(channel)
            }
        }
    }
}
