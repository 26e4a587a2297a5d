/*
 * When the owning FriendOptionsView has a userId, this logs the send-expression click with the
 * owner's analytics source and starts the expression picker built for that user. With a null
 * userId the click does nothing, and the host activity is never finished.
 */
package com.hello.hello.friends;

import android.content.Intent;
import android.view.View;

import com.hello.hello.expressions.ChooseExpressionActivity;
import com.hello.hello.service.AnalyticsEvents;

class ExpressionClickListener implements View.OnClickListener {
    final FriendOptionsView owner;

    ExpressionClickListener(FriendOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.userId == null) {
            return;
        }

        AnalyticsEvents.ProfileEvents.logSendExpressionClicked(owner.getAnalyticSource());

        final Intent intent = ChooseExpressionActivity.FACTORY.createUserIntent(owner.getContext(), owner.userId);
        owner.getContext().startActivity(intent);
    }
}
