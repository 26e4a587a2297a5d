/*
 * Handles the two options the presenter offers on the user's own card. Edit status shows the
 * status dialog fragment on the activity's fragment manager, and edit profile starts settings at
 * the edit profile page.
 */
package com.hello.hello.friends.friend_card

import com.hello.hello.builders.dialog_builder.OptionSelectListener
import com.hello.hello.enums.JotOption
import com.hello.hello.profile.EditStatusDialog
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

internal class EditProfileOptionListener(private val presenter: FriendCardPresenter) : OptionSelectListener {

    override fun onOptionSelected(option: JotOption?) {
        // A null option, or any option other than these two, does nothing.
        if (option != null) {
            when (option) {
                JotOption.PROFILE_EDIT_STATUS -> EditStatusDialog.newInstance().show(
                    presenter.activity.supportFragmentManager, "EditStatusDialog")
                JotOption.PROFILE_EDIT_PROFILE -> {
                    val intent = SettingsActivity.createIntent(presenter.activity, SettingsPage.EDIT_PROFILE)
                    presenter.activity.startActivity(intent)
                }
                else -> {}
            }
        }
    }

}
