/*
 * Subpages SettingsActivity can open. Their ordinals travel through intent extras.
 */
package com.hello.hello.settings

enum class SettingsPage {
    COLOR_THEME,
    EDIT_PROFILE,
    EDIT_ACCOUNT,
    PREFERENCES,
    PUSH_NOTIFICATIONS,
    TERMS_AND_POLICIES,
    THEME_COLORS
}
