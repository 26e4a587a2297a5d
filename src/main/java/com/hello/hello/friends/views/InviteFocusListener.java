/*
 * Focus listener on the country code view: it hides the soft keyboard on every focus change, shows
 * the country selector while the view holds focus and hides it when focus leaves. On gaining focus
 * it also scrolls the parent list, when found, to the position equal to its child count.
 */
package com.hello.hello.friends.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hello.hello.helpers.CommonUtils;

class InviteFocusListener implements View.OnFocusChangeListener {
    final FriendInviteView inviteView;

    InviteFocusListener(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        CommonUtils.setSoftKeyboardVisible(false, view);

        if (hasFocus) {
            inviteView.countrySelector.setVisibility(View.VISIBLE);
            if (inviteView.listView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) inviteView.listView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(inviteView.listView.getChildCount(), 0);
                }
            }
        } else {
            inviteView.countrySelector.setVisibility(View.GONE);
        }
    }
}
