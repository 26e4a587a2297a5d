/*
 * Handles a persona tap. It sets the moving persona filter's progress to 1, then has the fragment
 * recompute the selection and reload users. The position argument is unused.
 */
package com.hello.hello.communities.community_folio.community_invite;

import com.hello.hello.personas.PersonasView;

class PersonaSelectionListener implements PersonasView.OnPersonaClickListener {

    final CommunityInviteFragment fragment;

    PersonaSelectionListener(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPersonaClick(int position, int clickedPersonaId) {
        fragment.personaFilter.applyProgress(1);
        fragment.onPersonaFilterChanged(clickedPersonaId);
    }
}
