/*
 * Applies a spinner pick: stores the position in the language adapter, copies the chosen language
 * into the post builder, sets languageChosen so that Continue searches first, and re-validates the
 * form.
 */
package com.hello.hello.communities.create_community;

import android.view.View;
import android.widget.AdapterView;

class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    final CreateCommunityFragment fragment;

    LanguageSelectedListener(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.languageAdapter.setSelectedPosition(position);
        fragment.activity.getPostBuilder().setLanguage(fragment.languageAdapter.getSelectedLanguage());
        fragment.languageChosen = true;
        fragment.updateContinueButton();
    }

    /**
     * An empty selection keeps the language chosen earlier.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
