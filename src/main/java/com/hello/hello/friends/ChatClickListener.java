/*
 * Opens a chat with the user shown by a FriendOptionsView. It reads the owner's userId and logs
 * the click with the owner's analytics source, then starts the chat screen for that user.
 */
package com.hello.hello.friends;

import android.content.Intent;
import android.view.View;

import com.hello.hello.chat.ChatActivity;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.service.AnalyticsEvents;

class ChatClickListener implements View.OnClickListener {
    final FriendOptionsView owner;

    ChatClickListener(FriendOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.userId == null) {
            return;
        }

        AnalyticsEvents.ProfileEvents.logSendMessageClicked(owner.getAnalyticSource());

        final Intent intent = ChatActivity.createIntent(owner.getContext(), owner.userId);
        owner.getContext().startActivity(intent);

        // In compact mode the hosting BaseActivity is finished once the chat has started; any
        // other context stays open.
        if (owner.compact && owner.getContext() instanceof BaseActivity) {
            ((BaseActivity) owner.getContext()).finishNow();
        }
    }
}
