/*
 * Wraps the UserCell that InviteAdapter builds for view type 2, a friend invited from this screen.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class InvitedViewHolder extends RecyclerView.ViewHolder {

    final InviteAdapter adapter;

    InvitedViewHolder(InviteAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
