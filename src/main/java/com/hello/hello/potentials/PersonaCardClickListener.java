package com.hello.hello.potentials;

import android.content.Intent;

import com.hello.hello.personas.PersonasView;
import com.hello.hello.personas.persona_card.PersonaCardPagerActivity;

/**
 * Opens the persona pager at the tapped sequence. When createIntentForUser returns null, nothing
 * starts.
 */
class PersonaCardClickListener implements PersonasView.OnPersonaClickListener {

    final PotentialCardView owner;

    PersonaCardClickListener(PotentialCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onPersonaClick(int coordinate, int sequence) {
        Intent personasIntent = PersonaCardPagerActivity.createIntentForUser(owner.getContext(), owner.userId, sequence);
        if (personasIntent != null) {
            owner.getContext().startActivity(personasIntent);
        }
    }
}
