package com.hello.hello.helpers.checkable;

import android.widget.CompoundButton;

/**
 * A listener to listen the check changes of a compound button, and notify checkable cells of the change.
 */
class CheckChangeRelay implements CompoundButton.OnCheckedChangeListener {

    final CheckableCell cell;

    CheckChangeRelay(CheckableCell checkableCell) {
        this.cell = checkableCell;
    }

    /**
     * Forwards every change, tap or programmatic toggle; CheckableCell.setChecked detaches this
     * relay so its updates stay silent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (cell.listener != null) {
            cell.listener.onToggled(isChecked);
        }
    }

}
