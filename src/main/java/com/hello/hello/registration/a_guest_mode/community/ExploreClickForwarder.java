package com.hello.hello.registration.a_guest_mode.community;

import android.view.View;

// forwards explore button clicks to this card's listener
class ExploreClickForwarder implements View.OnClickListener {
    // fields
    final GuestCommunityCardView card;

    // constructor
    ExploreClickForwarder(GuestCommunityCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {

        // Dropped while the card has no listener; otherwise the card itself is passed on.
        if (card.listener != null) {
            card.listener.onExploreClicked(card);
        }
    }
}
