/*
 * Wraps the UserCell that InviteAdapter builds for view type 1, a friend already in the community.
 */
package com.hello.hello.communities.community_folio.community_invite;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class CommunityMemberViewHolder extends RecyclerView.ViewHolder {

    final InviteAdapter adapter;

    CommunityMemberViewHolder(InviteAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
