/*
 * Click handler that opens the community members screen for the header's community id, using the
 * header's context both to build and to start the intent.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;
import android.view.View;

import com.hello.hello.communities.community_folio.community_members.CommunityMembersActivity;

class MembersClickListener implements View.OnClickListener {
    final CommunityFolioHeader header;

    MembersClickListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        Intent intent = CommunityMembersActivity.newIntent(header.getContext(), header.communityId);
        header.getContext().startActivity(intent);
    }
}
