/*
 * Forwards checkbox changes to the cell's listener, pairing the new state with the language the
 * cell last bound, and does nothing while no listener is set.
 */
package com.hello.hello.settings.subpages.b;

import android.widget.CompoundButton;

class AdditionalLanguageCellCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AdditionalLanguageCell cell;

    AdditionalLanguageCellCheckListener(AdditionalLanguageCell cell) {
        this.cell = cell;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (cell.listener != null) {
            cell.listener.onLanguageChecked(isChecked, cell.language);
        }
    }

}
