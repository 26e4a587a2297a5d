/*
 * Opens the community folio for the community a jot belongs to and logs a community-explore event.
 * The jot is looked up by the frame view's current jotId at tap time, and nothing happens when it
 * is no longer stored locally.
 */
package com.hello.hello.folio.jot;

import android.content.Intent;
import android.view.View;

import com.hello.hello.communities.community_folio.CommunityFolioActivity;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.locator.RealmQueries;

class JotFrameClickHandler implements View.OnClickListener {
    final JotFrameView frameView;

    JotFrameClickHandler(JotFrameView jotFrameView){
        frameView = jotFrameView;
    }

    @Override
    public void onClick(View v) {
        RJot jot = RealmQueries.forDefaultRealm().findByPrimaryKey(RJot.class, frameView.jotId);
        if (jot != null) {
            Intent intent = CommunityFolioActivity.createIntent(frameView.getContext(), jot.getCommunityId());
            AnalyticsEvents.CommunityEvents.logCommunityExplore(jot.getCommunityId(), AnalyticsEvents.ScreenSource.COMMUNITY_ANNOUNCE_JOT);
            frameView.getContext().startActivity(intent);
        }
    }
}
