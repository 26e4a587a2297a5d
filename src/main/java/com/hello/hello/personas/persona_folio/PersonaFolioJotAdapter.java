/*
 * Binds a Realm list of jots to JotCardViews for the persona folio. Each card is colored with the
 * fragment's current persona and gets the fragment's delete callbacks, so a deleted jot triggers a
 * toast and a persona refresh.
 */
package com.hello.hello.personas.persona_folio;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot.JotCardView;
import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.models.realm.RJot;

import io.realm.RealmResults;

class PersonaFolioJotAdapter extends RealmBaseAdapter<RJot> {

    final PersonaFolioFragment fragment;

    PersonaFolioJotAdapter(PersonaFolioFragment fragment, RealmResults<RJot> collection, boolean automaticUpdate) {
        // automaticUpdate is passed to the base adapter.
        super(collection, automaticUpdate);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a new JotCardView; viewType is ignored, since every row is a jot card.
        return new PersonaFolioJotViewHolder(this, new JotCardView(fragment.getActivity()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JotCardView view = (JotCardView) holder.itemView;
        // With no persona there are no colors, so setJot is skipped and a recycled card keeps its
        // previous jot.
        if (fragment.persona != null) {
            view.setJot(getItem(position), false, ProfileSource.UNKNOWN, fragment.getPromises(), fragment.persona.getColor(), fragment.persona.getBackgroundColor());
        }

        // Delete callbacks are attached even when setJot was skipped.
        view.jotView.setDeleteCallbacks(fragment.deleteSuccessCallback, fragment.deleteFailureCallback);
    }

}
