/*
 * Failure handler for the invite request. Every fault is logged under the fragment's tag. The user
 * sees something only for codes -500 and -501, which give a long snackbar from a formatted string
 * with an empty argument, and for -1101, which opens a dialog with a title, a message and an OK
 * button that just dismisses it. Any other code shows nothing.
 */
package com.hello.hello.friends.views;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.ResourceHelper;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class InviteFailureCallback implements Promise.FaultCallback {
    final FriendInviteView inviteView;

    InviteFailureCallback(FriendInviteView inviteView) {
        this.inviteView = inviteView;
    }

    @Override
    public void onFault(Fault fault) {
        Log.e(inviteView.fragment.getTag(), "Error inviting person", fault);

        if (fault.getCode() == -501 || fault.getCode() == -500) {
            Snackbar.make(
                    inviteView.fragment.getView(),
                    ResourceHelper.from(inviteView.getContext())
                            .formatString(R.string.friend_invite_error_already_user_formatted, ""),Snackbar.LENGTH_LONG).show();
        } else if ((fault.getCode() == -1101)) {
            AlertDialog.Builder dialogBuilder = DialogFactory.newInstance(inviteView.getContext());
            dialogBuilder.setTitle(R.string.dialog_invalid_numer_title);
            dialogBuilder.setMessage(R.string.dialog_invalid_number_message);
            dialogBuilder.setPositiveButton(R.string.common_ok, null);
            dialogBuilder.show();
        }
    }
}
