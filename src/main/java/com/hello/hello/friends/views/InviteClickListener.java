/*
 * Click handler for the country code view. The first click only requests focus, which lets
 * InviteFocusListener open the selector; a click while already focused opens it here and, when the
 * list is known, scrolls to the position equal to its child count at offset 0.
 */
package com.hello.hello.friends.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

class InviteClickListener implements View.OnClickListener {
    final FriendInviteView inviteView;

    InviteClickListener(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onClick(View v) {
        if (inviteView.countryCodeView.hasFocus()) {
            inviteView.countrySelector.setVisibility(View.VISIBLE);
            if (inviteView.listView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) inviteView.listView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(inviteView.listView.getChildCount(), 0);
                }
            }
        } else {
            inviteView.countryCodeView.requestFocus();
        }
    }
}
