package com.hello.hello.communities.community_folio;

import android.view.View;

import com.hello.hello.R;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.realm.RealmStore;

/**
 * Handles taps on the locked composer.
 */
class LockedClickListener implements View.OnClickListener {

    final CommunityFolioFragment folio;

    LockedClickListener(CommunityFolioFragment folio) {
        this.folio = folio;
    }

    @Override
    public void onClick(View v) {
        RCommunity community = RealmStore.forDefaultRealm().findByPrimaryKey(RCommunity.class, folio.communityId);
        // Only non-leaders in an announcement-only community see the locked dialog. Everyone else,
        // including when the community is not cached, gets openComposer.
        if (community != null && community.isAnnouncementOnly() && !community.requesterIsLeader()) {
            folio.showInfoDialog(R.string.community_locked_community_title, R.string.community_locked_community_message);
        } else {
            folio.openComposer();
        }
    }
}
