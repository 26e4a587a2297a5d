package com.hello.hello.friends.friend_card

import android.view.View

/**
 * Forwards a click on the cover image to the card's listener.
 */
internal class CoverImageClickRelay(private val card: FriendCardView) : View.OnClickListener {

    override fun onClick(v: View) {
        // Does nothing when the card has no listener; the clicked view is ignored.
        card.listener?.onCoverImageClicked(card)
    }

}
