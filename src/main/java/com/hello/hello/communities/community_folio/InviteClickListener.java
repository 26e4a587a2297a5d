/*
 * Click handler for the header's invite action. If the stored community lets only leaders invite
 * and the requester is not a leader, it finds the folio fragment in the activity's navigation
 * container and shows the leader-invite info dialog. In every other case, including a community
 * that is not yet stored, it opens the invite screen.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;
import android.view.View;

import com.hello.hello.R;
import com.hello.hello.communities.community_folio.community_invite.CommunityInviteActivity;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;

class InviteClickListener implements View.OnClickListener {
    final CommunityFolioHeader header;

    InviteClickListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, header.communityId);
        if (community != null && community.isLeaderOnlyInvite() && !community.requesterIsLeader()) {
            // This cast requires the header's context to be a CommunityFolioActivity.
            CommunityFolioFragment communityFolioFragment = (CommunityFolioFragment) ((CommunityFolioActivity) header.getContext()).getSupportFragmentManager().findFragmentById(R.id.base_navigation_container_id);
            communityFolioFragment.showInfoDialog(R.string.community_leader_invite_title, R.string.community_leader_invite_message);
        } else {
            Intent intent = CommunityInviteActivity.newIntent(header.getContext(), header.communityId);
            header.getContext().startActivity(intent);
        }
    }
}
