/*
 * Turns a persona tap into a fragment selection; the position argument is unused.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import com.hello.hello.personas.PersonasView;

class PersonaClickListener implements PersonasView.OnPersonaClickListener {
    final GuestModeFragment fragment;

    PersonaClickListener(GuestModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPersonaClick(int personaPosition, int personaId) {
        // Filter progress is set to 1 before the persona is selected.
        fragment.personaFilter.applyProgress(1);
        fragment.selectPersona(personaId);
    }
}
