/*
 * Routes a tap on the all-personas icon into the fragment's persona click handling.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.view.View;

class AllPersonasClickListener implements View.OnClickListener {

    final CommunityInviteFragment fragment;

    AllPersonasClickListener(CommunityInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With the default PersonaSelectionListener, persona id 0 makes onPersonaFilterChanged
        // select the base persona.
        fragment.personaClickListener.onPersonaClick(-1, 0);
    }
}
