/*
 * Opens UnlockPersonaDialog for the tapped locked cell's persona and registers the fragment as
 * listener, so a confirmed unlock reaches onUnlock. The clicked view must be a PersonaCellView.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

class PersonaDetailsClickListener implements View.OnClickListener {

    final CreateCommunityFragment fragment;

    PersonaDetailsClickListener(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PersonaCellView personaView = (PersonaCellView) view;

        fragment.unlockPersonaDialog = UnlockPersonaDialog.newInstance(personaView.getPersonaId());
        fragment.unlockPersonaDialog.setListener(fragment);
        fragment.unlockPersonaDialog.show(fragment.getFragmentManager(), UnlockPersonaDialog.TAG);
    }
}
