package com.hello.hello.notifications.fragment;

import com.hello.hello.folio.jot_detail.JotDetailActivity;
import com.hello.hello.notifications.notification_dialogs.PersonaUpdateDialog;

class JotDialogListener implements PersonaUpdateDialog.PersonaUpdateListener {

    final NotificationsBaseFragment fragment;

    JotDialogListener(NotificationsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActorClicked(PersonaUpdateDialog personaUpdateDialog, String actorId) {
        // A null actor id does nothing. Otherwise the id is passed to JotDetailActivity.
        if (actorId != null) {
            fragment.startActivity(JotDetailActivity.createIntent(fragment.getActivity(), actorId));
        }
    }

    @Override
    public void onCloseClicked(PersonaUpdateDialog personaUpdateDialog) {
        // Dismisses without clearing fragment.dialog.
        fragment.dialog.dismiss();
    }

    @Override
    public void onWhyClicked(PersonaUpdateDialog personaUpdateDialog) {
        // Hands off to the fragment's help page.
        fragment.openHelpPage();
    }
}
