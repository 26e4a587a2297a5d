/*
 * Passes radio button changes on to the cell's listener, along with the cell's current language,
 * and ignores them while no listener is set.
 */
package com.hello.hello.settings.subpages.b;

import android.widget.CompoundButton;

class PrimaryLanguageCellCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PrimaryLanguageCell cell;

    PrimaryLanguageCellCheckListener(PrimaryLanguageCell cell) {
        this.cell = cell;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (cell.listener != null) {
            cell.listener.onLanguageChecked(isChecked, cell.language);
        }
    }

}
