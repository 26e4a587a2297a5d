/*
 * On a persona tap, makes the fragment's filter view fully opaque and applies that persona id as
 * the filter; the position is ignored.
 */
package com.hello.hello.friends;

import com.hello.hello.personas.PersonasView;

class PersonaSelectionListener implements PersonasView.OnPersonaClickListener {
    final FriendListFragment fragment;

    PersonaSelectionListener(FriendListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPersonaClick(int position, int personaId) {
        fragment.filter.setAlpha(1f);
        fragment.applyPersonaFilter(personaId, true);
    }
}
