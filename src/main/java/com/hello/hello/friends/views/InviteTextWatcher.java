/*
 * Attached to all four form fields. The error message is recomputed only after a failed send has
 * set hasValidationError, while the send button is refreshed on every edit.
 */
package com.hello.hello.friends.views;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

// Revalidates the invite form whenever one of its fields changes
class InviteTextWatcher extends SimpleTextWatcher {
    final FriendInviteView inviteView;

    InviteTextWatcher(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (inviteView.hasValidationError) {
            inviteView.showValidationError();
        }

        inviteView.updateSendButtonState();
    }
}
