package com.hello.hello.friends.friend_card

import com.hello.hello.personas.PersonasView

/**
 * Forwards the selection of a persona to the card's listener.
 */
internal class PersonaSelectionRelay(private val card: FriendCardView): PersonasView.OnPersonaClickListener {

    override fun onPersonaClick(position: Int, personaId: Int) {
        // Passes the slot position and persona id through unchanged, and does nothing when the card
        // has no listener.
        card.listener?.onPersonaClicked(card, position, personaId)
    }

}
