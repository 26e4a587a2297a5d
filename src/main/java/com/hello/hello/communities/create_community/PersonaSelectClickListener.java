/*
 * Toggles the tapped persona in selectedPersonaIds, allowing at most two. A third tap while two
 * are selected is ignored. It then redraws the whole grid and re-validates the Continue button.
 */
package com.hello.hello.communities.create_community;

import android.view.View;

class PersonaSelectClickListener implements View.OnClickListener {
    final CreateCommunityFragment fragment;

    PersonaSelectClickListener(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PersonaCellView personaCell = (PersonaCellView) v;
        if (fragment.selectedPersonaIds.contains(personaCell.getPersonaId())) {
            fragment.selectedPersonaIds.remove(personaCell.getPersonaId());
        } else {
            if (fragment.selectedPersonaIds.size() < 2) {
                fragment.selectedPersonaIds.add(personaCell.getPersonaId());
            }
        }
        fragment.personaAdapter.notifyDataSetChanged();
        fragment.updateContinueButton();
    }
}
