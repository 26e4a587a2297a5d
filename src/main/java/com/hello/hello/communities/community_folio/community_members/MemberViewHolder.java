/*
 * Wraps one member row view for the members list and keeps a reference to the adapter that created
 * it.
 */
package com.hello.hello.communities.community_folio.community_members;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class MemberViewHolder extends RecyclerView.ViewHolder {

    final MembersAdapter adapter;

    MemberViewHolder(MembersAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
    }
}
