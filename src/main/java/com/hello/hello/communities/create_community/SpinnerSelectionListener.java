/*
 * Keeps the language choice in sync with the owner's spinner. The adapter's selected position is
 * updated first, then that adapter's language is copied into the post builder and its localized
 * name into the label.
 */
package com.hello.hello.communities.create_community;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final CreateCommunityDetailsFragment owner;

    SpinnerSelectionListener(CreateCommunityDetailsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.languageAdapter.setSelectedPosition(position);

        owner.activity.getPostBuilder().setLanguage(owner.languageAdapter.getSelectedLanguage());
        owner.languageText.setText(owner.languageAdapter.getSelectedLanguage().getLocalizedName());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
