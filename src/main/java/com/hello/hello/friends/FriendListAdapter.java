/*
 * Binds RUser rows from a Realm result set into UserCell views for a FriendRequestsFragment. Each
 * cell is created in request mode. On bind it shows its user and marks the personas held in the
 * fragment's userIds. Range-change notifications become a reload on the fragment.
 */
package com.hello.hello.friends;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.InviteStatus;
import com.hello.hello.helpers.adapter.RealmObserverAdapter;
import com.hello.hello.models.realm.RUser;

import io.realm.RealmResults;

class FriendListAdapter extends RealmObserverAdapter<RUser> {

    final FriendRequestsFragment fragment;

    FriendListAdapter(FriendRequestsFragment fragment, RealmResults realmResults, boolean isOpenToTheWorld,
                      RecyclerView recyclerView) {
        super(realmResults, isOpenToTheWorld, recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onItemRangeChanged(final int positionStart, final int itemCount) {
        // The item count is dropped; only the first changed position reaches the fragment, which
        // decides how much to reload.
        fragment.reloadFriends(positionStart);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserCell itemView = (UserCell) holder.itemView;

        itemView.bindUser(getItem(position), true);
        itemView.setSelectedPersonas(fragment.userIds);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Create cell
        UserCell cell = new UserCell(parent.getContext(), InviteStatus.REQUEST);

        // Return view holder
        return new FriendViewHolder(this, cell);
    }
}
