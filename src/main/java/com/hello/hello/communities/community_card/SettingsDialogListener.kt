/*
 * Opens the preferences page of settings from the language-mismatch join dialog; which button
 * fired is not checked.
 */
package com.hello.hello.communities.community_card

import android.content.DialogInterface
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

internal class SettingsDialogListener(private val owner: DefaultCommunityCardListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.activity.startActivity(SettingsActivity.createIntent(owner.activity, SettingsPage.PREFERENCES))
    }
}
