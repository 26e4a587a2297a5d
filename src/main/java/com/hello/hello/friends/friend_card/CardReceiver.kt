/*
 * Broadcast receiver tied to one FriendCardView that reloads that card's user info through
 * UserInfoLoader on any broadcast.
 */
package com.hello.hello.friends.friend_card

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hello.hello.service.userinfo.UserInfoLoader

class CardReceiver internal constructor(private val card: FriendCardView) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Load the user info for the displayed user.
        if (card.userId.isNotEmpty()) {
            // This runs only when the card holds a non-empty userId, so a card with no user bound
            // loads nothing.
            UserInfoLoader(card.userId).load()
        }
    }
}
