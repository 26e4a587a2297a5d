/*
 * Settings screen that shows a top-level SettingsFragment and can push one subpage fragment on top
 * of it. createIntent encodes the requested subpage as an ordinal, with -1 meaning none. onCreate
 * decodes that value and opens the page only when the container is still empty. Each subpage logs
 * an analytics event in showPage before its fragment is added. Activity results are passed on to
 * the profile and account editors.
 */
package com.hello.hello.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.R
import com.hello.hello.enums.Transition
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.fragments.BaseNavigationActivity
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.settings.subpages.ColorThemeSelectionFragment
import com.hello.hello.settings.subpages.ControlNotificationsFragment
import com.hello.hello.settings.subpages.EditAccountFragment
import com.hello.hello.settings.subpages.EditProfileFragment
import com.hello.hello.settings.subpages.PreferencesFragment
import com.hello.hello.settings.subpages.TermsAndPoliciesFragment
import com.hello.hello.settings.subpages.ThemeColorsFragment

class SettingsActivity : BaseNavigationActivity() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, page: SettingsPage? = null): Intent {
            return Intent(context, SettingsActivity::class.java).apply {
                // Stores the page by enum ordinal, or -1 when none is given. For example,
                // EDIT_ACCOUNT is written as 2.
                putExtra("page", page?.ordinal ?: -1)
                Transition.MODAL_RIGHT.writeToIntent(this)
            }
        }
    }

    override fun getTopLevelFragment(): SettingsFragment {
        return SettingsFragment.newInstance()!!
    }

    fun showPage(page: SettingsPage) {
        // The when covers every SettingsPage constant, so adding a constant needs a new branch
        // here. Each branch logs its analytics event before it builds the fragment.
        val fragment: BaseFragment = when(page) {
            SettingsPage.COLOR_THEME -> {
                // The theme visit event carries the display name of the theme that is currently
                // active, resolved from its string resource.
                AnalyticsEvents.SettingsEvents.logThemeSelection(AnalyticsEvents.SettingsEvents.ThemeType.Visit, "AppTheme", resources.getString(ThemeColors.getInstance(this).themeType.stringRes))
                ColorThemeSelectionFragment.newInstance()
            }
            SettingsPage.EDIT_PROFILE -> {
                AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsProfile)
                EditProfileFragment.newInstance()
            }
            SettingsPage.EDIT_ACCOUNT -> {
                AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsAccount)
                EditAccountFragment.newInstance()
            }
            SettingsPage.PREFERENCES -> {
                AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsPreferences)
                PreferencesFragment.newInstance()
            }
            SettingsPage.PUSH_NOTIFICATIONS -> {
                AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsNotifications)
                ControlNotificationsFragment.newInstance()
            }
            SettingsPage.TERMS_AND_POLICIES -> {
                AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsGuidelines)
                TermsAndPoliciesFragment.newInstance()
            }
            SettingsPage.THEME_COLORS -> {
                AnalyticsEvents.NavigationEvents.logNavigateTo(AnalyticsEvents.NavigationEvents.NavigationTarget.SettingsThemeColors)
                ThemeColorsFragment.newInstance()
            }
        }
        addFragment(fragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded to the EditProfileFragment and EditAccountFragment found under
        // their canonical class name tags; no other fragment receives them from here.
        supportFragmentManager.findFragmentByTag(EditProfileFragment::class.java.canonicalName)?.let {
            (it as? EditProfileFragment)?.onActivityResult(requestCode, resultCode, data)
        }
        // Unlike the lookup above, this one forwards to whatever fragment holds the tag, with no
        // type check.
        supportFragmentManager.findFragmentByTag(EditAccountFragment::class.java.canonicalName)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Pulls the relevant page from the intent and adds it to the stack if we're not being recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -1 is both the fallback for a missing extra and the value createIntent writes when no
        // page was requested.
        val page = intent.getIntExtra("page", -1)

        // An occupied container means the fragment manager has already restored the screen, so the
        // subpage is not added a second time. page > -1 skips the step when only the top-level
        // list was asked for.
        if (supportFragmentManager.findFragmentById(R.id.base_navigation_container_id) == null && page > -1) {
            // Decodes the ordinal written by createIntent, so 2 becomes EDIT_ACCOUNT. Reordering
            // SettingsPage changes which page a given number opens.
            showPage(SettingsPage.values()[page])
        }
    }
}
