/*
 * Shows the success message in the primary color after the password change completes. It leaves
 * the save button hidden, as ChangePasswordClickListener left it, so the form offers no resubmit.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.promise.Promise;

class PasswordChangeSuccessCallback implements Promise.SuccessCallback<Void> {
    final ChangePasswordFragment fragment;

    PasswordChangeSuccessCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void ignored) {
        fragment.saveButton.setVisibility(View.GONE);
        fragment.resultView.setVisibility(View.VISIBLE);
        fragment.resultView.setText(fragment.getString(R.string.password_change_success));
        fragment.resultView.setTextColor(ColorRole.PRIMARY.getColor(fragment.getContext()));
    }
}
