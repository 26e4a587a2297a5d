/*
 * Forwards a tap on the selection view's sign-in button to that view's listener through onSignIn.
 */
package com.hello.hello.registration.a_guest_mode.prompts;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final GuestPersonaSelectionView parent;

    SignInClickListener(GuestPersonaSelectionView parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.listener.onSignIn();
    }

}
