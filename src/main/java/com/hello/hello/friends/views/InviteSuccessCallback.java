/*
 * Success handler for the invite request, showing exactly one outcome: a snackbar when the person
 * is already a member, otherwise the SMS intent built from the result if the stored invitation has
 * a phone number, otherwise a long snackbar with the invitation's display name. It relies on
 * SendInviteClickListener having set invitation before starting the request.
 */
package com.hello.hello.friends.views;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.material.snackbar.Snackbar;
import com.hello.hello.R;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.InvitationInfo;

class InviteSuccessCallback implements Promise.SuccessCallback<InvitationInfo> {
    final FriendInviteView inviteView;

    InviteSuccessCallback(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onSuccess(InvitationInfo result) {
        if (result.isAlreadyAMember()) {
            Snackbar.make(inviteView.fragment.getView(),R.string.ios_alert_friend_already_hello_member_text, 0).show();
        } else if (!TextUtils.isEmpty(inviteView.invitation.getPhoneNumber())) {
            Intent messageIntent = InvitationInfo.getSmsIntent(result);
            inviteView.getContext().startActivity(messageIntent);
        } else {
            Snackbar.make(
                    inviteView.fragment.getView(),
                    ResourceHelper.from(inviteView.getContext())
                            .formatString(R.string.friend_invite_success_formatted,
                                    inviteView.invitation.getDisplayName()),Snackbar.LENGTH_LONG).show();
        }

        // Clearing each field fires InviteTextWatcher, so the send button turns gray again.
        inviteView.firstNameField.getText().clear();
        inviteView.lastNameField.getText().clear();
        inviteView.phoneField.getText().clear();
        inviteView.emailField.getText().clear();
    }
}
