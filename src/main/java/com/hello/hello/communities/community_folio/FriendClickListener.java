/*
 * Opens a friend-card pager over all user ids currently in the header's top-members view, starting
 * at the clicked position, so the pager can move on through the other top members.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;

import com.hello.hello.friends.UsersView;
import com.hello.hello.friends.friend_card.FriendCardPagerActivity;

class FriendClickListener implements UsersView.OnUserClickListener {
    final CommunityFolioHeader header;

    FriendClickListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onUserClick(String userId, int friendPosition) {
        Intent intent = FriendCardPagerActivity.createIntent(header.getContext(), header.topMembersView.getUserIds(), friendPosition);
        header.getContext().startActivity(intent);
    }
}
