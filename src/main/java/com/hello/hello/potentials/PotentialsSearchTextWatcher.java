/*
 * Each edit to the watched text refreshes the icebreaker message fragment's send button state.
 */
package com.hello.hello.potentials;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

class PotentialsSearchTextWatcher extends SimpleTextWatcher {

    final IcebreakerMessageFragment fragment;

    PotentialsSearchTextWatcher(IcebreakerMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        fragment.updateSendButton();
    }
}
