/*
 * Shared completion handler for the accept, follow, unfollow and ignore requests started from the
 * friend request dialog. It re-enables the dialog's buttons while the dialog view is still
 * attached, then closes the dialog on success or shows a long error toast on failure.
 */
package com.hello.hello.friends;

import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class FriendRequestActionCallback implements Promise.ResultCallback<Void> {

    final FriendRequestsFragment fragment;

    FriendRequestActionCallback(FriendRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void result, Fault fault) {
        // Re-enable the dialog buttons if the dialog is still shown.
        if (fragment.friendDialog != null && fragment.friendDialog.isAttachedToWindow()) {
            fragment.friendDialog.setButtonsEnabled(true);
        }
        if (fault == null) {
            fragment.dismissDialog();
        } else {
            CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_attempt_action_error, Toast.LENGTH_LONG);
        }
    }
}
