/*
 * Adapter for friend request rows. It builds each row as a UserCell in REQUEST mode and binds it
 * to the RUser the list loader holds at that position, with location shown.
 */
package com.hello.hello.friends;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.InviteStatus;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.service.list.BaseListLoader;

/**
 * A recycler view adapter that shows RUser objects provided by a list loader.
 */
class RequestsAdapter extends PagedBaseAdapter<RUser> {
    final FriendListFragment fragment;

    RequestsAdapter(FriendListFragment fragment, BaseListLoader presenter) {
        super(presenter);
        this.fragment =fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // REQUEST mode makes UserCell hide its right-hand action area.
        UserCell cell = new UserCell(parent.getContext(), InviteStatus.REQUEST);
        return new RequestViewHolder(this, cell);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        // The instanceof check skips binding for any holder whose view is not a UserCell.
        if (itemView instanceof UserCell) {
            UserCell userCell = (UserCell)itemView;
            RUser personaId = getItem(position);
            userCell.bindUser(personaId, true);
            // Highlights the personas currently in the fragment's filter on each row.
            userCell.setSelectedPersonas(fragment.filteredPersonas);
        }
    }
}
