/*
 * Reports an unlock tap to the dialog's listener with the dialog's persona id; if no listener is
 * set the tap does nothing, and nothing here closes the dialog.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

class UnlockButtonClickListener implements View.OnClickListener {
    final UnlockPersonaDialog owner;

    UnlockButtonClickListener(UnlockPersonaDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onUnlock(owner.personaId);
        }
    }
}
