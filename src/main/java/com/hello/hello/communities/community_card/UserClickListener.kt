/*
 * Relays a top-member tap to the card's listener by position only, dropping the user id.
 */
package com.hello.hello.communities.community_card

import com.hello.hello.friends.UsersView

internal class UserClickListener(private val cardView: CommunityCardView) : UsersView.OnUserClickListener {

    override fun onUserClick(userId: String, position: Int) = cardView.dispatchUser(position)
}
