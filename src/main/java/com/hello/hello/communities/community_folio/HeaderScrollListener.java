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
        // Recomputed on every scroll event, together with a fresh community lookup.
        Float percentOffset = folio.topBar.getScrollPercent(recyclerView, 500, folio.topBar.getHeight());
        RCommunity community = RealmStore.forDefaultRealm().findByPrimaryKey(RCommunity.class, folio.communityId);

        // Non-members and uncached communities leave both views as they are.
        if (community != null && community.requesterIsMember()) {
            if (folio.isAtBottom()) {
                folio.inviteButton.setVisibility(View.VISIBLE);
                folio.chatPreviewLayout.setVisibility(View.VISIBLE);
            } else if (percentOffset <= 0) {
                folio.inviteButton.setVisibility(View.INVISIBLE);
                folio.chatPreviewLayout.setVisibility(View.INVISIBLE);
            } else {
                int inviteButtonHeight = folio.inviteButton.getHeight();
                // A percentOffset of 0.25 gives hidePercent 0.75, so each view is pushed down by
                // 75% of its height. An offset of 1 or more gives 0, which means fully in place.
                float hidePercent = 1 - Math.min(1, percentOffset);
                folio.inviteButton.setTranslationY(inviteButtonHeight * hidePercent);
                folio.inviteButton.setVisibility(View.VISIBLE);

                int chatLayoutHeight = folio.chatPreviewLayout.getHeight();
                folio.chatPreviewLayout.setTranslationY(chatLayoutHeight * hidePercent);
                folio.chatPreviewLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
