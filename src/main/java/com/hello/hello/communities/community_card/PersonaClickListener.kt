/*
 * Relays a persona tap to the card's listener with the persona id, dropping the slot.
 */
package com.hello.hello.communities.community_card

import com.hello.hello.personas.PersonasView

internal class PersonaClickListener(private val cardView: CommunityCardView) : PersonasView.OnPersonaClickListener {

    override fun onPersonaClick(slot: Int, personaId: Int) = cardView.dispatchPersona(personaId)
}
