/*
 * Asks the user to confirm account deletion, naming the current API URL in the message. On yes, it
 * starts UserSync.deleteUser(), binds that promise to the fragment's promise set, and passes the
 * outcome to the fragment's success and fault callbacks. Those callback fields are read at click
 * time, not when the listener is built.
 */
package com.hello.hello.settings;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.service.AppSettings;
import com.hello.hello.service.sync.UserSync;

class SettingsDeleteClickListener implements View.OnClickListener{
    final SettingsFragment settingsFragment;

    SettingsDeleteClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = DialogFactory.newInstance(settingsFragment.getActivity());
        builder.setTitle("Delete Account");
        builder.setMessage("Are you sure you want to delete your account from " + AppSettings.getDefaultInstance().getApiUrl() + "?");
        // The null listener on No means the button only closes the dialog and nothing is sent.
        builder.setNegativeButton(R.string.common_no, null);
        builder.setPositiveButton(R.string.common_yes,(d, which) -> {

            // On confirm, start the deletion request.
            Promise deletion = UserSync.deleteUser().bindTo(settingsFragment.getPromises());
            deletion.addCallbacks(settingsFragment.deleteAccountSuccessCallback, settingsFragment.deleteAccountErrorCallback);
        });

        builder.show();
    }
}
