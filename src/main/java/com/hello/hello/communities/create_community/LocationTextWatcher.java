package com.hello.hello.communities.create_community;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * Attached to the community name field (titleEditText). Every change re-evaluates Continue and
 * marks languageChosen, including edits that empty the field.
 */
class LocationTextWatcher extends SimpleTextWatcher {
    final CreateCommunityFragment owner;

    LocationTextWatcher(CreateCommunityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.updateContinueButton();
        owner.languageChosen = true;
    }
}
