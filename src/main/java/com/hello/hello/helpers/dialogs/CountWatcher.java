package com.hello.hello.helpers.dialogs;

import com.hello.hello.helpers.listeners.SimpleTextWatcher;

/**
 * A text watcher for the text input field in the dialog. This will
 * update the character count in the dialog every time the text changes.
 */
class CountWatcher extends SimpleTextWatcher {

    final TextInputDialog owner;

    CountWatcher(TextInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateCount();
    }

}
