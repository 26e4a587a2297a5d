package com.hello.hello.registration.a_guest_mode.community;

import com.hello.hello.friends.UsersView;

// forwards user selection events from the users view to this card
class UserSelectionForwarder implements UsersView.OnUserClickListener {
    // fields
    final GuestCommunityCardView card;

    // constructor
    UserSelectionForwarder(GuestCommunityCardView card) {
        this.card = card;
    }

    @Override
    public void onUserClick(String userId, int userIndex) {

        // Dropped when no listener is set. The user index is forwarded and the user id is ignored.
        if (card.listener != null) {
            card.listener.onUserSelected(card, userIndex);
        }
    }
}
