/*
 * Makes a persona tap a single-choice filter: it replaces the selection with the tapped persona,
 * drops any search text and reapplies the activity's filter.
 */
package com.hello.hello.communities.choose_community;

import com.hello.hello.personas.PersonasView;

import java.util.ArrayList;

class PersonaSelectListener implements PersonasView.OnPersonaClickListener {

    final ChooseCommunityActivity activity;

    PersonaSelectListener(ChooseCommunityActivity ref) {
        this.activity = ref;
    }

    @Override
    public void onPersonaClick(int index, int personaId) {
        // The current selection list is emptied and refilled with only the tapped persona before
        // being set back, so at most one persona stays selected.
        ArrayList<Integer> selectedPersonas = activity.personasView.getSelectedPersonas();
        selectedPersonas.clear();
        selectedPersonas.add(personaId);
        activity.personasView.setSelectedPersonas(selectedPersonas);
        activity.searchQuery = null;
        this.activity.hideKeyboard();
        // The text watcher is removed while the search bar is cleared; otherwise SearchTextWatcher
        // would fire, clear the persona selection just made and reapply the filter too early.
        activity.searchBar.removeTextWatcher(activity.searchWatcher);
        activity.searchBar.clearText();
        activity.searchBar.addTextWatcher(activity.searchWatcher);
        activity.searchBar.clearFocus();
        activity.applySelection();
    }
}
