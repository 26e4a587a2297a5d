/*
 * Click handler that forces the header's description into its collapsed state. It re-reads the
 * text from the stored community, sets it, collapses the view and hides the "more" text. The click
 * is ignored while the community is not stored.
 */
package com.hello.hello.communities.community_folio;

import android.view.View;

import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;

class DescriptionCollapseListener implements View.OnClickListener {
    final CommunityFolioHeader header;

    DescriptionCollapseListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, header.communityId);
        if (community == null) {
            return;
        }
        String text = community.getDescription();
        header.descriptionText.setText(text);
        header.descriptionText.collapse();
        header.moreText.setVisibility(View.GONE);
    }
}
