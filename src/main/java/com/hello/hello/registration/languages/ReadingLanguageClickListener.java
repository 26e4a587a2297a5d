/*
 * Makes a tap anywhere on the row invert the check box, so the box's own listener reports the
 * change. It is skipped when the box is absent.
 */
package com.hello.hello.registration.languages;

import android.view.View;

class ReadingLanguageClickListener implements View.OnClickListener {

    final ReadingLanguageCell cell;

    ReadingLanguageClickListener(ReadingLanguageCell cell) {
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
