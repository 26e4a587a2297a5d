/*
 * Passes the countryJots switch state to UserSync.setLimitMyCountryJots on every change, binds the
 * request to the owner's promises, and shows the owner's save-failed toast on fault.
 */
package com.hello.hello.settings.subpages;

import android.widget.CompoundButton;

import com.hello.hello.service.sync.UserSync;

class SwitchChangeListenerC implements CompoundButton.OnCheckedChangeListener {
    final PreferencesFragment owner;

    SwitchChangeListenerC(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserSync.setLimitMyCountryJots(isChecked)
                .bindTo(owner.getPromises()).addFaultCallback(owner.saveFailureHandler);
    }
}
