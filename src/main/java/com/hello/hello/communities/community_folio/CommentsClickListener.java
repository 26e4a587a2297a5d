/*
 * Click handler owned by CommunityFolioHeader that opens the community comments screen for the
 * header's communityId, using the header's context both to build and to start the intent.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;
import android.view.View;

import com.hello.hello.communities.community_comments.CommunityCommentsActivity;

class CommentsClickListener implements View.OnClickListener {
    final CommunityFolioHeader header;

    CommentsClickListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        Intent intent = CommunityCommentsActivity.createIntent(header.getContext(), header.communityId);
        header.getContext().startActivity(intent);
    }
}
