/*
 * Recolors the fragment's popularis icon and label whenever its checkbox toggles, then has the
 * fragment refresh its notification through updateNotification.
 */
package com.hello.hello.folio.jot_composition;

import android.widget.CompoundButton;

import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.ResourceHelper;

class ClearCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final PreviewJotFragment fragment;

    ClearCheckedListener(PreviewJotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked uses SECONDARY for both the icon and the label. Unchecked splits them:
        // SUBTLE_TEXT tints the icon and VIEW_TEXT colors the label.
        if(isChecked) {
            final int color = ColorRole.SECONDARY.getColor(fragment.getActivity());
            fragment.popularisIcon.setTintColor(color);
            fragment.popularisText.setTextColor(color);
        } else {
            ResourceHelper.from(fragment.getActivity());
            fragment.popularisIcon.setTintColor(ColorRole.SUBTLE_TEXT.getColor(fragment.getActivity()));
            fragment.popularisText.setTextColor(ColorRole.VIEW_TEXT.getColor(fragment.getActivity()));
        }
        // Runs on both branches, after the colors have changed.
        fragment.updateNotification();
    }
}
