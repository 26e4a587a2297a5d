package com.hello.hello.folio.jot_composition;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;

/**
 * Handles taps in the persona picker; only personas not already in the user's list end it. Leaving
 * with back instead yields RESULT_CANCELED.
 */
class PersonaItemClickListener implements HeaderRecyclerView.OnItemClickListener {

    final PickAnotherPersonaActivity activity;

    PersonaItemClickListener(PickAnotherPersonaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        RPersona persona = activity.personaAdapter.getItem(position);
        // personas already in the user's list cannot be picked again
        if (UserData.getInstance().getPersonaIdsList().contains(persona.getPersonaId())) {
            return;
        }
        // return the picked persona id as the result code
        activity.setResult(persona.getPersonaId());
        // close PickAnotherPersonaActivity activity
        activity.finish();
    }
}
