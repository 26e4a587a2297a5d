/*
 * Handles the continue tap on the alphabetical persona screen. It logs each persona stored in
 * RegistrationData, then starts guest creation, disables continue and shows progress. The result
 * comes back through the fragment's onPersonasSet or onPersonasSetFault, which clear saving and
 * hide progress.
 */
package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.GuestSync;

class ContinueClickListener implements View.OnClickListener {

    final ChoosePersonasAlphabeticalFragment fragment;

    ContinueClickListener(final ChoosePersonasAlphabeticalFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Ids with no matching Realm persona are skipped rather than logged.
        for(Integer i : RegistrationData.getInstance().getPersonaIds()) {
            RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class,i);
            if(persona != null) {
                AnalyticsEvents.personaEvents.logPersonaAdded(persona.getPersonaId(), persona.getRawName());
            }
        }
        GuestSync.createGuest().bindTo(fragment.getPromises()).addCallbacks(fragment.onPersonasSet, fragment.onPersonasSetFault);
        fragment.saving = true;
        fragment.updateContinueEnabled();

        fragment.showProgress();
    }
}
