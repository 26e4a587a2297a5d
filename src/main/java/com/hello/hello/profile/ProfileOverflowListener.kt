/*
 * Handles overflow menu options for editing the profile. The cover photo goes through the
 * activity's photo picker, the status through a dialog fragment, and profile details through the
 * settings screen opened on its edit page. A null option or any other option does nothing.
 */
package com.hello.hello.profile

import com.hello.hello.builders.PhotoPicker
import com.hello.hello.builders.dialog_builder.OptionSelectListener
import com.hello.hello.enums.JotOption
import com.hello.hello.settings.SettingsActivity
import com.hello.hello.settings.SettingsPage

internal class ProfileOverflowListener(private val activity: ProfileActivity) : OptionSelectListener {

    override fun onOptionSelected(option: JotOption?) {
        option ?: return

        when (option) {

            JotOption.PROFILE_EDIT_COVER_PHOTO -> {
                PhotoPicker.forActivity(activity)
                        .showPhotoOptions(null)
            }

            JotOption.PROFILE_EDIT_STATUS -> {
                // The status dialog is added to the activity's support fragment manager under the
                // tag EditStatusDialog.
                EditStatusDialog.newInstance()
                        .show(activity.supportFragmentManager, "EditStatusDialog")
            }

            JotOption.PROFILE_EDIT_PROFILE -> {
                val personaOptionsIntent = SettingsActivity.createIntent(activity, SettingsPage.EDIT_PROFILE)
                activity.startActivity(personaOptionsIntent)
            }

            else -> {
            }
        }
    }

}
