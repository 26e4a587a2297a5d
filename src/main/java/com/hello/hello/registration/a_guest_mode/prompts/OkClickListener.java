/*
 * Forwards a tap on the selection view's OK button to that view's listener through onOk.
 */
package com.hello.hello.registration.a_guest_mode.prompts;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final GuestPersonaSelectionView parent;

    OkClickListener(GuestPersonaSelectionView parent) {
        this.parent = parent;

    }

    @Override
    public void onClick(View v) {
        parent.listener.onOk();
    }

}
