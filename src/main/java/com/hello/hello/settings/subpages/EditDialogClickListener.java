/*
 * Opens EditPhoneDialogFragment in its EDIT source mode when clicked, passing whether the account
 * fragment's phoneNumber is empty.
 */
package com.hello.hello.settings.subpages;

import android.text.TextUtils;
import android.view.View;

import com.hello.hello.settings.subpages.editprofile.EditPhoneDialogFragment;

class EditDialogClickListener implements View.OnClickListener {
    final EditAccountFragment fragment;

    EditDialogClickListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty is true for both null and "", so either case passes true to create.
        boolean hasNumber = TextUtils.isEmpty(fragment.phoneNumber);
        EditPhoneDialogFragment.Source eSource = EditPhoneDialogFragment.Source.EDIT;
        EditPhoneDialogFragment.create(hasNumber, eSource).show(fragment.getFragmentManager(), EditPhoneDialogFragment.class.getSimpleName());
    }
}
