/*
 * Forwards a sign-in tap on ContinueView to its ContinueListener's onSignIn, reading the listener
 * at click time.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final ContinueView owner;
    SignInClickListener(ContinueView _owner) {owner = _owner;}

    @Override
    public void onClick(View v) {
        owner.listener.onSignIn();
    }
}
