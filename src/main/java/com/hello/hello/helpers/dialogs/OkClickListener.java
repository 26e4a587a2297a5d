package com.hello.hello.helpers.dialogs;

import android.view.View;

import java.util.Collections;

/**
 * A click listener class for the OK button in a multi choice dialog.
 */
class OkClickListener implements View.OnClickListener {

    final MultiChoiceDialog dialog;

    OkClickListener(MultiChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Make sure both sets of indices are sorted so that the selection can be compared with
        // the original indices.
        Collections.sort(dialog.initialIndices);
        // Sorting makes the check ignore order: initial [2, 0] and selected [0, 2] both become [0,
        // 2] and count as unchanged.
        Collections.sort(dialog.selectedIndices);

        // If anything was changed, notify the listener.
        if (dialog.selectionListener != null && !dialog.selectedIndices.equals(dialog.initialIndices)) {
            dialog.selectionListener.onSelected(dialog.selectedIndices);
        }

        // Dismisses whether or not anything changed or a listener is set.
        dialog.dismiss();
    }

}
