/*
 * Routes the persona unlock dialog's two buttons. Create-community dismisses the fragment's dialog
 * and then opens community creation; close only dismisses. Both expect fragment.dialog to be set,
 * as the unlock click branch does before showing it.
 */
package com.hello.hello.notifications.fragment;

import com.hello.hello.notifications.notification_dialogs.PersonaUnlockDialog;

class PersonaUnlockListener implements PersonaUnlockDialog.PersonaUnlockListener {

    final NotificationsBaseFragment fragment;

    PersonaUnlockListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateCommunityClicked() {
        fragment.dialog.dismiss();
        fragment.openCreateCommunity();
    }

    @Override
    public void onCloseClicked() {
        fragment.dialog.dismiss();
    }
}
