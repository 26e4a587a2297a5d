/*
 * Opens the flip screen for a potential card after logging the flip as incoming or suggested. If
 * the user id is empty, only an error is logged.
 */
package com.hello.hello.potentials;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hello.hello.service.AnalyticsEvents;

class PotentialFlipClickListener implements View.OnClickListener {

    final PotentialCardView owner;

    PotentialFlipClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(owner.userId))
            Log.e(PotentialCardView.TAG, "Userid null, this shouldn't happen.");
        else {
            AnalyticsEvents.potentials.logPotentialsFlipCard(owner.icebreaker ? "incoming" : "suggested");
            // Highlighted cards start the flip screen directly. Other cards start it for a result
            // with request code 1 and the is_notification_Activity extra set. This requires the
            // card's context to be an Activity for the cast.
            if (owner.highlighted) {
                Intent intent = PotentialFlipActivity.createIntent(owner.getContext(), owner.userId, owner.icebreaker);
                owner.getContext().startActivity(intent);
            } else {
                Intent intent = PotentialFlipActivity.createIntent(owner.getContext(), owner.userId, owner.icebreaker);
                intent.putExtra("is_notification_Activity", true);
                ((Activity) owner.getContext()).startActivityForResult(intent, 1);
            }
        }
    }
}
