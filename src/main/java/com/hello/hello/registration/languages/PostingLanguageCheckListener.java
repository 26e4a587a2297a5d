/*
 * Bridges the radio button's platform check callback to the cell's own listener, passing the new
 * state and the cell's bound language. With no listener set, the change is dropped.
 */
package com.hello.hello.registration.languages;

import android.widget.CompoundButton;

class PostingLanguageCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PostingLanguageCell cell;

    PostingLanguageCheckListener(PostingLanguageCell cell) {
        this.cell = cell;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (cell.listener != null) {
            cell.listener.onChecked(isChecked, cell.language);
        }

    }

}
