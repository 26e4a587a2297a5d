/*
 * Shows the login landing screen: a page carousel that advances on a timer, a sign-in button, a
 * register button and, outside production builds, a long-press menu for switching the backend base
 * URL. onViewCreated wires the pager, its indicator and its listeners, then creates the rotation
 * runnable. onResume posts that runnable after the current page's duration and onPause removes it.
 * The page-change listener, touch listener and runnable are each built with a reference to this
 * fragment.
 */
package com.hello.hello.login

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.helpers.DebugFlags
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HButton
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.registration.RegistrationActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.DataStore
import com.hello.hello.service.UserPreferences
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.sync.AssetSyncService

import me.relex.circleindicator.CircleIndicator

class LoginLandingFragment : BaseFragment() {

    companion object {
        fun newInstance(): LoginLandingFragment {
            return LoginLandingFragment()
        }
    }

    /**
     * Assigned only at the end of onViewCreated; onResume and onPause reach it through view?., so
     * it is read only once a view exists.
     */
    internal lateinit var viewPagerRotationRunnable: Runnable
    internal var ready = false
    internal var active = false
    /**
     * Created once per fragment instance and reattached to each new ViewPager when the view is
     * recreated.
     */
    internal val pagerAdapter = GifPagerAdapter()
    internal val pageChangeListener: ViewPager.OnPageChangeListener = PagerPageChangeListener(this)

    private fun showContinueRegistration() {
        AnalyticsEvents.SplashEvents.logSplashScreenRegisterClicked()
        val registrationData = RegistrationData.getInstance()
        // A guest-mode registration gets a dialog whose negative button goes to
        // LogoutDialogListener and positive to SignUpDialogListener; otherwise the registration
        // screen opens directly.
        if (registrationData.isGuestMode) {
            AnalyticsEvents.RegistrationEvents.logRegistrationResumeDialog()
            val builder = DialogFactory.newInstance(activity)

            builder.setTitle(R.string.registration_continue_registration_title)
            builder.setMessage(R.string.registration_continue_registration_message)

            builder.setNegativeButton(R.string.registration_continue_registration_negative, LogoutDialogListener(this))

            builder.setPositiveButton(R.string.common_continue, SignUpDialogListener(this))

            builder.show()
        } else {
            val registrationIntent = RegistrationActivity.createIntent(activity, false)
            startActivity(registrationIntent)
        }
    }

    private fun showSignIn() {
        AnalyticsEvents.SplashEvents.logSplashScreenSignInClicked()

        val userPreferences = UserPreferences.getInstance()
        // TextUtils.isEmpty is true for both null and an empty string, so showStartFragment
        // receives true only when a non-empty last valid email is stored; the host must be
        // LoginActivity.
        if (!TextUtils.isEmpty(userPreferences.lastValidEmail)) {
            (activity as LoginActivity).showStartFragment(true)
        } else {
            (activity as LoginActivity).showStartFragment(false)
        }
    }

    /**
     * Maps a debug menu item to the backend base url it selects.
     */
    private fun baseUrlForMenuItem(itemId: Int): String {
        // Any id not listed falls to the else branch, the same default URL that
        // ForgotEmailFragment switches test accounts to.
        return when (itemId) {
            R.id.prod_akamai_id -> "http://akamai-staging.prod.rs.api.example"
            R.id.prod_frontend_id -> "https://frontend-app-prod.us.api.example"
            R.id.prod_id -> "https://m.api.example"
            R.id.timlai_dev_id -> "https://dev-sandbox-1.app.api.example"
            R.id.yusuf_dev_id -> "https://dev-sandbox-2.app.api.example"
            else -> "https://frontend-app-staging.us.api.example"
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Every item except cancel switches the base URL: the store is updated first, then a
        // persona sync starts and serverTextView shows the new URL; super runs in both cases.
        if (item.getItemId() != R.id.cancel_id) {
            val baseUrl = baseUrlForMenuItem(item.getItemId())
            Log.d("LoginLandingFragment", "Selected new base url for app: " + baseUrl)
            DataStore.getInstance().apiUrl = baseUrl
            AssetSyncService.syncPersonas()
            val textView = requireView().findViewById<HTextView>(R.id.serverTextView)
            textView.setText(baseUrl)
        }
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Production builds add no items to the menu.
        if (DebugFlags.isProductionBuild()) {
            return
        }
        // Dev mode gets the base_url menu, other non-production builds base_url_safe.
        val menuResId = if (DebugFlags.isDevMode()) R.menu.base_url else R.menu.base_url_safe
        val activity = activity

        if (activity != null) {
            val menuInflater = activity.menuInflater

            if (menuInflater != null) {
                menuInflater.inflate(menuResId, menu)
            }
        }

        menu.setHeaderTitle(DataStore.getInstance().apiUrl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_landing_fragment, container, false)
    }

    override fun onPause() {
        view?.apply {
            // Cancels the pending rotation so the carousel does not advance while paused; onResume
            // posts it again.
            this.removeCallbacks(viewPagerRotationRunnable)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val registration = RegistrationData.getInstance()

        if (!registration.isGuestMode) {
            AnalyticsEvents.SplashEvents.logSplashScreenDisplayed()
        }

        view?.let {
            // The delay is the current page's duration in milliseconds: with item 2 showing, the
            // runnable fires after PagerPage.fromId(2).duration ms.
            it.postDelayed(viewPagerRotationRunnable,
                    GifPagerView.PagerPage.fromId(it.findViewById<ViewPager>(R.id.gifViewPager).currentItem).duration.toLong())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val signInButton = requireView().findViewById<LinearLayout>(R.id.signInButton)
                .also {  it.setOnSingleClickListener {  showSignIn() }
                }

        val registerButton = requireView().findViewById<HButton>(R.id.registerButton)
                .also {  it.setOnSingleClickListener {  showContinueRegistration() }
                }

        val pagerView = requireView().findViewById<ViewPager>(R.id.gifViewPager)
        // With four pages, a limit of 3 keeps every other page alive from any position, so no page
        // view is destroyed while swiping.
        pagerView.offscreenPageLimit                    = 3
        pagerView.adapter                               = pagerAdapter
        pagerView.setOnTouchListener(PagerTouchListener(this))

        val circleIndicator = requireView().findViewById<CircleIndicator>(R.id.circleIndicatorView)
        circleIndicator.setViewPager(pagerView)

        pagerView.addOnPageChangeListener(pageChangeListener)

        // Outside production, long-pressing the register button opens the base-URL menu and
        // serverTextView shows the current URL.
        if (!DebugFlags.isProductionBuild()) {
            registerForContextMenu(registerButton)
            requireView().findViewById<HTextView>(R.id.serverTextView)
                    .also { it.visibility = View.VISIBLE
                            it.text = DataStore.getInstance().apiUrl }
        }
        // Created last, after the view is wired, so the first onResume that follows can post it.
        viewPagerRotationRunnable = AutoAdvanceRunnable(this, view)
    }
}
