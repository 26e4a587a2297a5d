/*
 * Mirrors seek bar movement into a DiscreteSeekBarCell, treating progress as an index into its
 * options and updating the selected index, the selected option and the value label together.
 */
package com.hello.hello.helpers.views;

import android.widget.SeekBar;

import com.hello.hello.enums.DisplayNameProvider;

class DiscreteSeekBarChangeListener<T extends DisplayNameProvider> implements SeekBar.OnSeekBarChangeListener {

    final DiscreteSeekBarCell<T> cell;

    DiscreteSeekBarChangeListener(DiscreteSeekBarCell<T> cell) {
        this.cell = cell;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no options or only one there is nothing to choose, so progress is ignored.
        // Otherwise progress is used directly as an index, so the bar's max must not exceed
        // options.size() - 1.
        if (cell.options == null || cell.options.size() <= 1) return;

        // Update the local data.
        cell.selectedIndex = progress;
        cell.selectedOption = cell.options.get(cell.selectedIndex);

        // Update the UI.
        cell.valueText.setText(cell.options.get(cell.selectedIndex).getDisplayName(cell.getContext()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Intentional No-Op
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Intentional No-Op
    }
}
