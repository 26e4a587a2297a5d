/*
 * Opens TextInputDialog on click, passing true when the account fragment's email is null or empty
 * and false otherwise. The dialog is shown through the fragment's FragmentManager, with the
 * dialog's simple class name as its tag.
 */
package com.hello.hello.settings.subpages;

import android.text.TextUtils;
import android.view.View;

import com.hello.hello.settings.subpages.editprofile.TextInputDialog;

class TextDialogClickListener implements View.OnClickListener {
    final EditAccountFragment fragment;

    TextDialogClickListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean hasEmail = TextUtils.isEmpty(fragment.email);
        TextInputDialog.newInstance(hasEmail).show(fragment.getFragmentManager(), TextInputDialog.class.getSimpleName());
    }
}
