/*
 * Turns a tap on the whole row into a toggle of its radio button, whose check listener then
 * reports the change. Nothing happens if the button is absent.
 */
package com.hello.hello.registration.languages;

import android.view.View;

class PostingLanguageClickListener implements View.OnClickListener {

    final PostingLanguageCell cell;

    PostingLanguageClickListener(PostingLanguageCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(final View v) {
        if (cell.checkBox != null) {
            final boolean checked = cell.checkBox.isChecked();
            cell.checkBox.setChecked(!checked);
        }
    }

}
