/*
 * Feeds PersonaCell rows to the persona picker from a Realm result set that is filtered by
 * keyword. Rows for personas the user already has get the PICK_ANOTHER_HAVE_ALREADY overlay.
 * Filtering compares against the persona name for the user's gender.
 */
package com.hello.hello.folio.jot_composition;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.adapter.FilterableRealmAdapter;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.UserData;

import io.realm.RealmResults;

class PersonaAdapter extends FilterableRealmAdapter<RPersona, String> {

    final PickAnotherPersonaActivity activity;

    PersonaAdapter(PickAnotherPersonaActivity activity, RealmResults<RPersona> realmResults, String keyword) {
        super(realmResults, keyword);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always wraps a PersonaCell.
        PersonaCell personaCell = (PersonaCell) viewHolder.itemView;

        // Rows are bound unselected either way; only the overlay style differs.
        if (UserData.getInstance().getPersonaIdsList().contains(getItem(position).getPersonaId())) {
            personaCell.bindPersonaId(getItem(position).getPersonaId(), false, OverlayType.PICK_ANOTHER_HAVE_ALREADY);
        } else {
            personaCell.bindPersonaId(getItem(position).getPersonaId(), false, OverlayType.DEFAULT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonaViewHolder(this, new PersonaCell(parent.getContext()));
    }

    @Override
    public boolean matchesFilter(String keyword, RPersona persona) {
        return persona.getName(UserData.getInstance().getGender())
               .toLowerCase()
               .contains(keyword.toLowerCase());
    }

    @Override
    public boolean isFilterEmpty(String keyword) {
        return TextUtils.isEmpty(keyword);
    }

}
