package com.hello.hello.registration.a_guest_mode.community;

import com.hello.hello.personas.PersonasView;

// forwards persona selection events from the persona view to this card
class PersonaSelectionForwarder implements PersonasView.OnPersonaClickListener {
    // fields
    final GuestCommunityCardView card;

    // constructor
    PersonaSelectionForwarder(GuestCommunityCardView card) {
        this.card = card;
    }

    @Override
    public void onPersonaClick(int personaId, int personaIndex) {

        // Taps are dropped while no listener is set. The persona index, not its id, is forwarded
        // as the position.
        if (card.listener != null) {
            card.listener.onPersonaSelected(card, personaIndex);
        }
    }
}
