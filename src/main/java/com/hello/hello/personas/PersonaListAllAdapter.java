package com.hello.hello.personas;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.helpers.adapter.RealmBaseAdapter;
import com.hello.hello.models.realm.RPersona;

import io.realm.RealmResults;

/**
 * Realm-backed adapter of PersonaListAllFragment's list: one PersonaListAllCellView per persona.
 * PersonaListAdapter beside it is the expandable list of the user's own personas.
 */
class PersonaListAllAdapter extends RealmBaseAdapter<RPersona> {

    final PersonaListAllFragment fragment;

    /**
     * automaticUpdate is passed straight to the base adapter.
     */
    PersonaListAllAdapter(PersonaListAllFragment fragment, RealmResults realmResults, boolean automaticUpdate) {
        //noinspection unchecked
        super(realmResults, automaticUpdate);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // This cast relies on onCreateViewHolder always creating a PersonaListAllCellView.
        final PersonaListAllCellView cell = (PersonaListAllCellView) holder.itemView;
        cell.bind(i, getItem(i));
        // Setting the listener after bind is enough, because the cell reads it at click time.
        cell.setListener(fragment.cellListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, and every row is the same cell type.
        return new PersonaViewHolder(this, new PersonaListAllCellView(fragment.getActivity()));
    }
}
