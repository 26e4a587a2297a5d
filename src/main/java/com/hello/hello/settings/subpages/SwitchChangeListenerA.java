/*
 * Passes the mature-content switch state to UserSync.setAllowMature on every change, binds the
 * request to the owner's promises, and shows the owner's save-failed toast on fault.
 */
package com.hello.hello.settings.subpages;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.UserSync;

class SwitchChangeListenerA implements CompoundButton.OnCheckedChangeListener {
    final PreferencesFragment owner;

    SwitchChangeListenerA(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserSync.setAllowMature(isChecked)
                .bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
    }
}
