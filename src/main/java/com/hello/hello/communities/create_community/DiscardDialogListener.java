/*
 * Handles both buttons of the discard dialog from popFragment: the negative button only dismisses
 * the dialog, and the positive button finishes the hosting activity.
 */
package com.hello.hello.communities.create_community;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class DiscardDialogListener implements DialogInterface.OnClickListener {
    final CreateCommunityFragment fragment;

    DiscardDialogListener(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_NEGATIVE)
            dialog.dismiss();
        else if (which == AlertDialog.BUTTON_POSITIVE)
            fragment.activity.finish();
    }
}
