/*
 * Forwards a tap on the all-personas icon to the fragment's persona listener as position -1 and
 * persona id 0.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import android.view.View;

class AllPersonasClickListener implements View.OnClickListener {
    final GuestModeFragment fragment;

    AllPersonasClickListener(GuestModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.personaClickListener.onPersonaClick(-1, 0);
    }
}
