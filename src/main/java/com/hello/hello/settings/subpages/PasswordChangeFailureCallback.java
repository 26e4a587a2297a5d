/*
 * Restores the change-password form after a failed request. It flags the current-password field,
 * shows the save button again for a retry, and shows the incorrect-current-password message in the
 * alert color.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class PasswordChangeFailureCallback implements Promise.FaultCallback {
    final ChangePasswordFragment fragment;

    PasswordChangeFailureCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFault(Fault fault) {
        // The same message appears for every fault, because the Fault argument is never read.
        fragment.currentPasswordField.setErrorFound(true);
        fragment.saveButton.setVisibility(View.VISIBLE);
        fragment.resultView.setVisibility(View.VISIBLE);
        fragment.resultView.setText(fragment.getString(R.string.password_change_current_incorrect));
        fragment.resultView.setTextColor(ColorRole.ALERT.getColor(fragment.getContext()));
    }
}
