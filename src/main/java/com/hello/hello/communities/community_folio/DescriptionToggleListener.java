/*
 * Click handler that flips the header's description between collapsed and expanded, re-reading the
 * text from the stored community on each click. Expanding shows the "more" text only when the
 * header has flagged the description as ellipsized; collapsing always hides it. The click is
 * ignored while the community is not stored.
 */
package com.hello.hello.communities.community_folio;

import android.view.View;

import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;

class DescriptionToggleListener implements View.OnClickListener {
    final CommunityFolioHeader header;

    DescriptionToggleListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, header.communityId);
        if (community == null) {
            return;
        }
        String text = community.getDescription();
        if(header.descriptionText.isCollapsed()) {
            header.descriptionText.setText(text);
            header.descriptionText.expand();
            if (header.isDescriptionEllipsized) {
                header.moreText.setVisibility(View.VISIBLE);
            }
        } else {
            header.descriptionText.setText(text);
            header.descriptionText.collapse();
            header.moreText.setVisibility(View.GONE);
        }
    }
}
