package com.hello.hello.folio.jot_detail;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.service.sync.FolioSync;

/**
 * A class which listens for clicks of the send button in the comment bar.
 */
class SendClickListener implements View.OnClickListener {
    final CommentBarFragment commentBar;

    /**
     * Create a click listener for this comment bar
     *
     * @param commentBar the comment bar this listener is for
     */
    SendClickListener(CommentBarFragment commentBar) {
        this.commentBar = commentBar;
    }

    @Override
    public void onClick(View v) {
        // Invalid text sends nothing and leaves the bar untouched.
        if (!commentBar.hasValidText()) {
            return;
        }

        CommentBuilder commentBuilder = CommentBuilder.forTarget(commentBar.jotId);
        commentBuilder.setComment(commentBar.inputEditText.getTextTrimmed());
        commentBuilder.setIncognito(commentBar.incognito);

        FolioSync.addComment(commentBuilder).bindTo(commentBar.getPromises())
                .addResultCallback(commentBar.postCallback);

        // The toggle stays disabled until CommentPostCallback re-enables it. incognitoSent records
        // the mode actually sent, for the analytics event logged on completion.
        commentBar.incognitoIcon.setEnabled(false);
        commentBar.incognitoSent = commentBar.incognito;
        commentBar.sendButton.setTintOnClick(false);
        commentBar.sendButton.setTintColor(ColorRole.DISABLED.getColor(commentBar.getContext()));

        // Dismissed by CommentPostCallback on both success and failure.
        commentBar.sendingDialog = ThemedProgressDialog.showResource(commentBar.
                getActivity(), R.string.common_sending);
    }
}
