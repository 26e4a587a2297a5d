/*
 * Passes the newsletter switch state to UserSync.updateEmailPrefs on every change, binds the
 * request to the owner's promises, and shows the owner's save-failed toast on fault.
 */
package com.hello.hello.settings.subpages;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.UserSync;

class SwitchChangeListenerD implements CompoundButton.OnCheckedChangeListener {
    final PreferencesFragment owner;

    SwitchChangeListenerD(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserSync.updateEmailPrefs(isChecked).
                bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
    }
}
