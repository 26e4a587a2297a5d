package com.hello.hello.helpers.dialogs;

import android.view.View;

/**
 * A click listener class for the Cancel button in a multi choice dialog.
 */
class CancelClickListener implements View.OnClickListener {

    final MultiChoiceDialog dialog;

    CancelClickListener(MultiChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Notify the cancel listener, if present, and dismiss the dialog.
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onCancel();
        }
        // The callback runs first, while the dialog is still showing, and dismissal follows.
        dialog.dismiss();
    }

}
