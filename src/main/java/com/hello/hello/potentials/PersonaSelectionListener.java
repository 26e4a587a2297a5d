/*
 * Reacts to persona taps on the search screen's PersonasView. A clickIndex of -1 toggles the
 * tapped id in the selection; when more than one id remains, the second block trims it using the
 * fragment's selectedPersonaId or by removing the other slots. The final selection is saved to
 * UserData before refreshSearch and updateOtherPersona run, so both see the new personas.
 */
package com.hello.hello.potentials;

import com.hello.hello.personas.PersonasView;
import com.hello.hello.service.UserData;

import java.util.ArrayList;

class PersonaSelectionListener implements PersonasView.OnPersonaClickListener {
	final PotentialsSearchFragment fragment;

	PersonaSelectionListener(final PotentialsSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPersonaClick(final int clickIndex, final int personaId) {
		final ArrayList<Integer> selectedPersonas = fragment.personasView.getSelectedPersonas();

		if (clickIndex == -1) {
			if (selectedPersonas.contains(personaId)) {
				selectedPersonas.remove(Integer.valueOf(personaId));
				fragment.selectedPersonaId = -1;
			} else {
				// Adding a new id drops the first entry, so a selection of [A] becomes [B] after
				// tapping B.
				if (selectedPersonas.size() >= 1) {
					selectedPersonas.remove(0);
				}
				selectedPersonas.add(personaId);
			}
			fragment.personasView.setSelectedPersonas(selectedPersonas);
		}

		if (selectedPersonas.size() > 1) {
			if (clickIndex != -1 && fragment.selectedPersonaId != -1) {
				selectedPersonas.remove(Integer.valueOf(fragment.selectedPersonaId));
				fragment.selectedPersonaId = -1;
			} else {
				for (int i = 1; i <= 5; ++i) {
					if (i != clickIndex) {
						fragment.personasView.removePersonaAt(i);
					}
				}
			}
		}

		UserData.getInstance().setPersonasForSearch(fragment.personasView.getSelectedPersonas());

		fragment.refreshSearch();
		fragment.updateOtherPersona();
	}
}
