/*
 * Click listener set on the country selector itself; a click there closes it by setting it GONE.
 */
package com.hello.hello.friends.views;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final FriendInviteView inviteView;

    HideClickListener(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onClick(View v) {
        inviteView.countrySelector.setVisibility(View.GONE);
    }
}
