/*
 * Handles the result of posting a comment from the comment bar. On either outcome it shows the
 * comment milestone toast, logs analytics with the incognito mode captured at send time, and
 * re-enables the incognito icon. On a fault it dismisses the progress dialog and shows an error
 * toast, leaving the typed text in place. On success it dismisses the dialog, re-syncs the jot and
 * its comments, clears the input and refreshes the send button.
 */
package com.hello.hello.folio.jot_detail;

import android.util.Log;
import android.widget.Toast;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.MilestoneProgressInfo;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.UserData;
import com.hello.hello.service.sync.FolioSync;

/**
 * A class which is called back to when a comment has been posted by the user.
 */
class CommentPostCallback implements Promise.ResultCallback<Void> {
    final CommentBarFragment commentBar;

    /**
     * Create a callback for this comment bar
     *
     * @param commentBar the comment bar this callback is for
     */
    CommentPostCallback(CommentBarFragment commentBar) {
        this.commentBar = commentBar;
    }

    @Override
    public void onComplete(Void result, Fault fault) {
        MilestoneProgressInfo milestone = UserData.getInstance().getJotCommentMilestone();

        // The fragment may be detached when the post completes, so the milestone toast is skipped
        // without an activity.
        if (commentBar.getActivity() != null) {
            ((BaseActivity) commentBar.getActivity()).showMilestoneToast(milestone);
        }

        AnalyticsEvents.JotEvents.logJotCommentAdded(commentBar.incognitoSent);

        // Undoes the disable that SendClickListener applied at send time.
        commentBar.incognitoIcon.setEnabled(true);

        if (fault != null) {
            Log.e(CommentBarFragment.TAG, "Error adding comment to jot", fault);
            commentBar.sendingDialog.dismiss();
            CommonUtils.showToastResource(commentBar.getActivity(), R
                    .string.toast_create_jot_comment_error, Toast.LENGTH_SHORT);
            return;
        }

        commentBar.setSending(true);

        commentBar.sendingDialog.dismiss();
        FolioSync.getJotAndListComments(commentBar.jotId);

        commentBar.clearInputText();
        commentBar.updateSendButton();
    }
}
