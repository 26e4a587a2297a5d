/*
 * Handles a persona tap on a potential card by opening the persona pager for the card's user,
 * starting at the tapped persona.
 */
package com.hello.hello.potentials;

import android.content.Intent;

import com.hello.hello.personas.PersonasView;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;

/**
 * Opens the persona pager at the tapped persona. When createIntentForUser returns null, nothing
 * starts.
 */
class PersonaCardClickListener implements PersonasView.OnPersonaClickListener {

    final PotentialCardView owner;

    PersonaCardClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onPersonaClick(int slotId, int personaId) {
        // slotId is not used here; only personaId chooses the starting persona.
        Intent personasIntent = PersonaCardPagerActivity.createIntentForUser(owner.getContext(), owner.userId, personaId);
        if (personasIntent != null) {
            owner.getContext().startActivity(personasIntent);
        }
    }
}
