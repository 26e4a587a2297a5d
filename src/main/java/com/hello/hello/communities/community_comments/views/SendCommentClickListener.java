/*
 * Sends the trimmed input text as a comment to the fragment's community when the send button is
 * tapped. Taps made while canSend is false do nothing.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.builders.CommentBuilder;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.themed.ThemedProgressDialog;
import com.hello.hello.service.sync.CommunitySync;

class SendCommentClickListener implements View.OnClickListener {
    
    final CommunityCommentsFragment fragment;

    SendCommentClickListener(CommunityCommentsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        if(fragment.canSend()) {
            CommentBuilder builder = CommentBuilder.forTarget(fragment.communityId);
            builder.setComment(fragment.inputEditText.getTextTrimmed());
            // The promise is bound to the fragment's promise set. The shared add-comment callback
            // clears the input on success and always dismisses the sendingDialog stored below.
            CommunitySync.addComment(builder)
                    .bindTo(fragment.getPromises())
                    .addResultCallback(fragment.addCommentCallback);
            fragment.setButtonsEnabled(false);
            // The send button is greyed by hand because the text is still in the input until the
            // callback runs, so updateSendButton would still show it as sendable.
            fragment.sendButton.setTintOnClick(false);
            fragment.sendButton.setTintColor(ColorRole.DISABLED.getColor(fragment.getContext()));
            fragment.sendingDialog = ThemedProgressDialog.showResource(fragment.getActivity(), R.string.common_sending);
        }
    }
    
}
