/*
 * Routes a user click from UsersView to PersonaCardView.handleLeaderClick, passing only the
 * position and ignoring userId.
 */
package com.hello.hello.personas.persona_card

import com.hello.hello.friends.UsersView

public class TopContributorClickListener(
        private val personaCardView: PersonaCardView
) : UsersView.OnUserClickListener {
    override fun onUserClick(userId: String?, position: Int) {
        PersonaCardView.handleLeaderClick(personaCardView, position)
    }

}
