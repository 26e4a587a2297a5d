package com.hello.hello.communities.community_comments.views;

import android.util.Log;

import com.hello.hello.R;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AnalyticsEvents;

class AddCommentCallback implements Promise.ResultCallback<Void> {

    final CommunityCommentsFragment fragment;

    AddCommentCallback(CommunityCommentsFragment fragment) {this.fragment = fragment;}

    @Override
    public void onComplete(Void result, Fault fault) {
        // Runs for success and failure alike. On failure the sent flag stays unset and the typed
        // text is kept, so it can be sent again.
        // sendingDialog must have been set by a send listener first.
        AnalyticsEvents.CommunityEvents.logCommunityChatComment(fragment.communityId);
        fragment.setButtonsEnabled(true);
        if(fault != null) {
            Log.e(CommunityCommentsFragment.TAG, "Error adding comment to community", fault);
            CommonUtils.showToastResource(fragment.getActivity(), R.string.toast_create_chat_comment_error, 0);
        } else {
            fragment.setSent(true);
            fragment.clearInputText();
        }
        fragment.sendingDialog.dismiss();
        fragment.updateSendButton();
    }
}
