package com.hello.hello.friends.friend_card

import android.view.View

/**
 * Forwards a click on the heart to the card's listener.
 */
private class SecondaryClickRelay(private val card: FriendCardView) {

    fun onClick(v: View) {
        // Does nothing when the card has no listener; the clicked view is ignored.
        card.listener?.onHeartClicked(card)
    }

}
