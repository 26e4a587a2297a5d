/*
 * Handles the continue click by logging each stored persona and starting guest creation. Its
 * result reaches the fragment's success and fault callbacks.
 */
package com.hello.hello.registration.a_guest_mode;

import android.view.View;

import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.locator.RealmQueries;
import com.hello.hello.service.sync.GuestSync;

class SaveClickListener implements View.OnClickListener {

    final ChoosePersonasFragment fragment;

    SaveClickListener(ChoosePersonasFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Ids with no stored persona are skipped without logging.
        for (int personaId : RegistrationData.getInstance().getPersonaIds())
        {
            RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RPersona.class, personaId);

            if (persona != null)
            {
                AnalyticsEvents.personaEvents.logPersonaAdded(persona.getPersonaId(), persona.getRawName());
            }
        }
        GuestSync.createGuest().bindTo(fragment.getPromises()).addCallbacks(fragment.setPersonaCallback, fragment.setPersonaErrorCallback);
        // Marks the save as in flight, so continue is disabled and progress shows until a callback
        // clears saving.
        fragment.saving = true;
        fragment.updateContinueEnabled();
        fragment.showProgress();
    }
}
