/*
 * Click action for the visit-profile view that forwards each click to the card's listener as
 * onProfileClicked with the card.
 */
package com.hello.hello.friends.friend_card

import android.view.View

internal class VisitProfileClickAction(private val card: FriendCardView) : (View) -> Unit {

    override fun invoke(view: View) {
        this.onVisitProfileClicked(view)
    }

    fun onVisitProfileClicked(view: View) {
        val listener = card.listener
        // With no listener set, the click is dropped.
        if (listener != null) {
            listener.onProfileClicked(card)
        }
    }

}
