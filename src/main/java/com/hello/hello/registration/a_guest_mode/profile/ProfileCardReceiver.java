/*
 * Broadcast receiver for a GuestProfileCardView; it reloads the card's user whenever a matching
 * broadcast arrives.
 */
package com.hello.hello.registration.a_guest_mode.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hello.hello.service.userinfo.UserInfoLoader;

class ProfileCardReceiver extends BroadcastReceiver {

    final GuestProfileCardView card;

    ProfileCardReceiver(GuestProfileCardView card) {
        this.card = card;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skips the reload when the card has not yet been bound to a user id.
        if (this.card.userId != null) {
            new UserInfoLoader(this.card.userId).load();
        }
    }
}
