/*
 * Forwards an OK tap on ContinueView to its ContinueListener's onContinue.
 */
package com.hello.hello.registration.onboarding;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ContinueView owner;
    OkClickListener(ContinueView _owner) {owner = _owner;}

    @Override
    public void onClick(View v) {
        owner.listener.onContinue();
    }
}
