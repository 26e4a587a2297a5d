/*
 * Starts ListCommunitiesActivity for the folio view when its see-all link is tapped, reading the
 * view's fields only at click time. FRIEND_PROFILE and PROFILE_WALL pass both the user id and the
 * persona id, and FOLIO passes only the persona id. Any other source leaves the intent null, so
 * the tap starts nothing.
 */
package com.hello.hello.communities.views;

import android.content.Intent;
import android.view.View;

import com.hello.hello.communities.ListCommunitiesActivity;

class SeeAllClickListener implements View.OnClickListener {
    final CommunitiesFolioView view;

    SeeAllClickListener(CommunitiesFolioView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (view.contentSource) {
            case FRIEND_PROFILE:
                intent = ListCommunitiesActivity.createIntent(view.getContext(), view.userId, view.personaId);
                break;
            case PROFILE_WALL:
                intent = ListCommunitiesActivity.createIntent(view.getContext(), view.userId, view.personaId);
                break;

            case FOLIO:
                intent = ListCommunitiesActivity.createIntent(view.getContext(), view.personaId);
                break;
        }
        if (intent != null) {
            view.getContext().startActivity(intent);
        }
    }
}
