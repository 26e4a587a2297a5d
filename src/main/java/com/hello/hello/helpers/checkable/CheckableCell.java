package com.hello.hello.helpers.checkable;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

/**
 * A base class for all cells to represent an option with a toggle or radio button.
 */
public abstract class CheckableCell extends RelativeLayout {

    /**
     * Package-private so CheckChangeRelay can read it; while null, check changes are dropped.
     */
    OnToggleListener listener;
    /**
     * One relay instance per cell, detached and re-attached around each silent setChecked.
     */
    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckChangeRelay(this);
    /**
     * Row clicks go through toggle(), so they reach the listener the same way a tap on the button
     * does.
     */
    private final OnClickListener cellClickListener = view -> toggleChecked();
    private CompoundButton checkBox;

    public CheckableCell(Context context) {
        super(context);
    }

    /**
     * If this preference cell is clicked, we automatically want to toggle the check of the compound
     * button in the cell.
     */
    public void setCheckOnCellClick(boolean isCheckable) {
        setOnClickListener(isCheckable ? cellClickListener : null);
    }

    /**
     * Update the checkbox programmatically without invoking the listener.
     *
     * @param isChecked  The new checked value.
     */
    public void setChecked(boolean isChecked) {
        if (checkBox != null) {
            // Detached first so this programmatic change never reaches the OnToggleListener, then
            // attached again right after.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isChecked);
            checkBox.setOnCheckedChangeListener(checkChangeListener);
        }
    }

    /**
     * Set the compound button in the cell when it has been created.
     */
    public void setCompoundButton(CompoundButton compoundButton) {
        this.checkBox = compoundButton;
        // With a null button, setChecked and toggleChecked do nothing.
        if (compoundButton != null) {
            compoundButton.setOnCheckedChangeListener(checkChangeListener);
        }
    }

    /**
     * Bind a single listener that will be notified when the toggle state changes on this cell.
     */
    public void setOnCheckedChangeListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Programmatically toggle the checked state of the cell and invoke the toggle listeners.
     */
    public void toggleChecked() {
        if (checkBox != null) {
            checkBox.toggle();
        }
    }

    /**
     * Notifies the recipient when the value in this cell changes.
     */
    public interface OnToggleListener {
        /**
         * Called when the toggle has been changed.
         *
         * @param isChecked The new checked state of the cell's button.
         */
        void onToggled(boolean isChecked);
    }
}
