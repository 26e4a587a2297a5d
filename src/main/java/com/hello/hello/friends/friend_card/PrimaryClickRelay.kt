package com.hello.hello.friends.friend_card

import android.view.View

/**
 * Forwards a click on the card to the card's listener.
 */
private class PrimaryClickRelay(private val card: FriendCardView) {

    fun onClick(v: View) {
        // Does nothing when the card has no listener; the clicked view is ignored.
        card.listener?.onCardClicked(card)
    }

}
