/*
 * After every edit, keeps the create screen's send button state and character-limit display in
 * step with the message box.
 */
package com.hello.hello.potentials.create;

import android.text.Editable;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class IcebreakerTextWatcher extends SimpleTextWatcher {

    final CreateIcebreakerFragment owner;

    IcebreakerTextWatcher(CreateIcebreakerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        owner.updateSendButton();
        owner.updateCharacterLimit();
    }
}
