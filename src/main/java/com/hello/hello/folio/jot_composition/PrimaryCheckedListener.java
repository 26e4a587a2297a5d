/*
 * Recolors the fragment's incognito icon and label whenever its checkbox toggles, then calls
 * updateNotification.
 */
package com.hello.hello.folio.jot_composition;

import android.widget.CompoundButton;

import com.hello.hello.enums.ColorRole;

class PrimaryCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PreviewJotFragment fragment;

    PrimaryCheckedListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked tints both with SECONDARY. Unchecked uses SUBTLE_TEXT for the icon and VIEW_TEXT
        // for the label, the same scheme as the popularis toggle.
        if(isChecked) {
            final int color = ColorRole.SECONDARY.getColor(fragment.getActivity());
            fragment.incognitoIcon.setTintColor(color);
            fragment.incognitoText.setTextColor(color);
        } else {
            fragment.incognitoIcon.setTintColor(ColorRole.SUBTLE_TEXT.getColor(fragment.getActivity()));
            fragment.incognitoText.setTextColor(ColorRole.VIEW_TEXT.getColor(fragment.getActivity()));
        }
        fragment.updateNotification();
    }
}
