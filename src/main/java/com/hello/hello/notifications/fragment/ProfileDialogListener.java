/*
 * Handles the profile-visit dialog. Close dismisses the fragment's dialog and clears the
 * reference, and explore opens the profile for the given user id while leaving the dialog up.
 */
package com.hello.hello.notifications.fragment;

import android.content.Intent;

import com.hello.hello.notifications.notification_dialogs.ProfileVisitDialog;
import com.hello.hello.profile.ProfileActivity;

class ProfileDialogListener implements ProfileVisitDialog.Listener {

    final NotificationsBaseFragment fragment;

    ProfileDialogListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose(ProfileVisitDialog profileVisitDialog) {
        // The null check lets close run again without failing once the field has been cleared.
        if(fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
    }

    @Override
    public void onExplore(ProfileVisitDialog profileVisitDialog, String userId) {
        // The intent is built from fragment.getContext(), while the launch goes through
        // getActivity().
        Intent intent = ProfileActivity.Companion.createIntent(fragment.getContext(), userId);
        fragment.getActivity().startActivity(intent);
    }
}
