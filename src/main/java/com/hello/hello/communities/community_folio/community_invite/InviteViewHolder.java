/*
 * Wraps the UserCell that InviteAdapter builds for view type 0, a friend who can still be invited.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class InviteViewHolder extends RecyclerView.ViewHolder {

    final InviteAdapter adapter;

    InviteViewHolder(InviteAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
