/*
 * When the owning FriendOptionsView has a userId, this logs the send-gift click with the owner's
 * analytics source and starts the gift picker for that user. A null userId makes the click do
 * nothing.
 */
package com.hello.hello.friends;

import android.content.Intent;
import android.view.View;

import com.hello.hello.gifts.choose.ChooseGiftActivity;
import com.hello.hello.service.AnalyticsEvents;

class GiftClickListener implements View.OnClickListener {
    final FriendOptionsView owner;

    GiftClickListener(FriendOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.userId == null) {
            return;
        }

        AnalyticsEvents.ProfileEvents.logSendGiftClicked(owner.getAnalyticSource());

        final Intent intent = ChooseGiftActivity.createIntent(owner.getContext(), owner.userId);
        owner.getContext().startActivity(intent);
    }
}
