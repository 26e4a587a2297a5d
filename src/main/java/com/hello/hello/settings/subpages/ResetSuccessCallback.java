/*
 * After the password change succeeds, shows the success message in the primary color and keeps the
 * reset button hidden. It also sets resetDone, so the next back press leaves through the cleared
 * back stack rather than one screen back.
 */
package com.hello.hello.settings.subpages;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.promise.Promise;

class ResetSuccessCallback implements Promise.SuccessCallback<Void> {
    final ResetPasswordFragment owner;

    ResetSuccessCallback(ResetPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void ignored) {
        owner.resetButton.setVisibility(View.GONE);
        owner.resultView.setVisibility(View.VISIBLE);
        owner.resultView.setText(owner.getString(R.string.password_reset_success));
        owner.resultView.setTextColor(ColorRole.PRIMARY.getColor(owner.getContext()));
        owner.resetDone = true;
    }
}
