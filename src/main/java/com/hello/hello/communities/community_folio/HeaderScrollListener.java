/*
 * Slides the invite button and the chat preview, reached through folio.folioAdapter, up from below
 * as the list scrolls, using the top bar's visible fraction. Each scroll event reloads the
 * community from the default realm. Nothing changes for non-members or when the community is not
 * cached.
 */
package com.hello.hello.communities.community_folio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.realm.RealmStore;

/**
 * Shows or hides the invite button and the chat preview as the list scrolls.
 * <p>
 * If the user is a member of the community and the bottom of the list is reached,
 * both views are shown fully.
 */
class HeaderScrollListener extends RecyclerView.OnScrollListener {
    final CommunityFolioFragment folio;

    HeaderScrollListener(CommunityFolioFragment folio) {
        this.folio = folio;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A fraction at or below zero hides both views; values above one are clamped by Math.min
        // below.
        Float percentOffset = folio.topBar.computeVisibleFraction(recyclerView, 500, folio.topBar.getHeight());
        RCommunity community = RealmStore.forDefaultRealm().findByPrimaryKey(RCommunity.class, folio.communityId);

        if (community != null && community.requesterIsMember()) {
            if (folio.isAtBottom()) {
                folio.folioAdapter.inviteButton.setTranslationY(0);
                folio.folioAdapter.inviteButton.setVisibility(View.VISIBLE);
                folio.folioAdapter.chatPreviewLayout.setTranslationY(0);
                folio.folioAdapter.chatPreviewLayout.setVisibility(View.VISIBLE);
            } else if (percentOffset <= 0) {
                folio.folioAdapter.inviteButton.setVisibility(View.INVISIBLE);
                folio.folioAdapter.chatPreviewLayout.setVisibility(View.INVISIBLE);
            } else {
                int inviteButtonHeight = folio.folioAdapter.inviteButton.getHeight();
                // hidePercent is the share of each view's height it is pushed down: a fraction of
                // 0.25 gives 0.75, so a 200-pixel button sits 150 pixels low; a fraction of 1 or
                // more gives 0 and full display.
                float hidePercent = 1 - Math.min(1, percentOffset);
                folio.folioAdapter.inviteButton.setTranslationY(inviteButtonHeight * hidePercent);
                folio.folioAdapter.inviteButton.setVisibility(View.VISIBLE);

                int chatLayoutHeight = folio.folioAdapter.chatPreviewLayout.getHeight();
                folio.folioAdapter.chatPreviewLayout.setTranslationY(chatLayoutHeight * hidePercent);
                folio.folioAdapter.chatPreviewLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
