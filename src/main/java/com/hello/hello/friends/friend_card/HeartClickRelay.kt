package com.hello.hello.friends.friend_card

import android.view.View

/**
 * Forwards a click on the heart button to the card's listener.
 */
internal class HeartClickRelay(private val card: FriendCardView) : View.OnClickListener {

    override fun onClick(v: View) {
        // Does nothing when the card has no listener; the clicked view is ignored.
        card.listener?.onHeartClicked(card)
    }

}
