/*
 * Restores the reset form after a failed request. The button returns for another try, the code
 * field is marked as in error, and the result line shows the failure message in the alert color.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

class ResetFailureCallback implements Promise.FaultCallback {
    final ResetPasswordFragment owner;

    ResetFailureCallback(ResetPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFault(Fault fault) {
        owner.resetButton.setVisibility(View.VISIBLE);
        // Only the code field is flagged; the new password field keeps what was typed.
        owner.resetCodeField.setErrorFound(true);
        owner.resultView.setVisibility(View.VISIBLE);
        owner.resultView.setText(owner.getString(R.string.password_reset_failure));
        owner.resultView.setTextColor(ColorRole.ALERT.getColor(owner.getContext()));
    }
}
