/*
 * Handles the buttons of the jot persona-update dialog for NotificationsBaseFragment: visiting a
 * jot opens its detail screen, close dismisses the fragment's current dialog, and why opens the
 * help page.
 */
package com.hello.hello.notifications.fragment;

import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.notifications.notification_dialogs.PersonaUpdateDialog;

class JotDialogListener implements PersonaUpdateDialog.PersonaUpdateListener {

    final NotificationsBaseFragment fragment;

    JotDialogListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVisitJotClicked(PersonaUpdateDialog personaUpdateDialog, String jotId) {
        // A null jot id does nothing. Otherwise the id is passed to JotDetailActivity.
        if (jotId != null) {
            fragment.startActivity(JotDetailActivity.createIntent(fragment.getActivity(), jotId));
        }
    }

    @Override
    public void onCloseClicked(PersonaUpdateDialog personaUpdateDialog) {
        // Expects fragment.dialog to be non-null; the reference is left in place after dismissal.
        fragment.dialog.dismiss();
    }

    @Override
    public void onWhyClicked(PersonaUpdateDialog personaUpdateDialog) {
        fragment.openHelpPage();
    }
}
