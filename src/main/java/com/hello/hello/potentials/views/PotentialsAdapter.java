/*
 * Turns the fragment's userIds array into UserCell rows. The array is read from the fragment on
 * every call, so replacing fragment.userIds and calling notifyDataSetChanged is enough to refresh
 * the list.
 */
package com.hello.hello.potentials.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.friends.UserCell;

class PotentialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final PotentialConnectionsFragment fragment;

    PotentialsAdapter(PotentialConnectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        String[] userIds = fragment.userIds;
        // A null array means no search has succeeded yet, so the count is 0.
        return userIds == null ? 0 : userIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String[] userIds = fragment.userIds;
        if (userIds != null) {
            String id = userIds[position];
            // This cast holds because onCreateViewHolder only ever creates UserCell item views.
            UserCell cell = (UserCell) holder.itemView;
            cell.setViewData(id);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Each row gets a new UserCell; the id it shows is set later, in onBindViewHolder.
        UserCell layout = new UserCell(context);
        return new UserCellViewHolder(this, layout);
    }


}
