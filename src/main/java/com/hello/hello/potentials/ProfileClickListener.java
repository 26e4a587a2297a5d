/*
 * Opens the profile of the card's user with a modal-from-the-right transition, after logging the
 * tap as incoming or suggested.
 */
package com.hello.hello.potentials;

import android.content.Intent;
import android.view.View;

import com.hello.hello.enums.Transition;
import com.hello.hello.profile.ProfileActivity;
import com.hello.hello.service.AnalyticsEvents;

class ProfileClickListener implements View.OnClickListener {

    final PotentialCardView owner;

    ProfileClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.potentials.logPotentialsTapProfilePicture(owner.icebreaker ? "incoming" : "suggested");
        Intent intent = ProfileActivity.Companion.createIntent(owner.getContext(), owner.userId);
        // The transition must be written into the intent before startActivity for the intent to
        // carry it.
        Transition.MODAL_RIGHT.writeToIntent(intent);
        owner.getContext().startActivity(intent);
    }
}
