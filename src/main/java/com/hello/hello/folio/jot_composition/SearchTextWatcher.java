/*
 * Passes the search bar's whole current text to the persona adapter's filter on each change.
 */
package com.hello.hello.folio.jot_composition;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class SearchTextWatcher extends SimpleTextWatcher {

    final PickAnotherPersonaActivity activity;

    SearchTextWatcher(PickAnotherPersonaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.personaAdapter.setFilter(s.toString());
    }
}
