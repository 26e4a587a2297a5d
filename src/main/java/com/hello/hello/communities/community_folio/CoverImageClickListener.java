/*
 * Click handler for the header's cover image. It looks up the community in the default Realm by
 * the header's id and opens ImageZoomActivity with its cover image id. Clicks made before the
 * community is stored do nothing.
 */
package com.hello.hello.communities.community_folio;

import android.content.Intent;
import android.view.View;

import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.locator.RealmQueries;

class CoverImageClickListener implements View.OnClickListener {
    final CommunityFolioHeader header;

    CoverImageClickListener(CommunityFolioHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        RCommunity community = RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, header.communityId);
        if (community != null) {
            Intent intent = ImageZoomActivity.newImageIntent(header.getContext(), community.getCoverImageId());
            header.getContext().startActivity(intent);
        }
    }
}
