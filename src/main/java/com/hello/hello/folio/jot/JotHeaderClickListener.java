package com.hello.hello.folio.jot;

import android.view.View;

import com.hello.hello.enums.UserBadge;

/**
 * Click listener for a JotHeaderView. Reports the community leader badge when it is set,
 * otherwise the header's top badge.
 */
class JotHeaderClickListener implements View.OnClickListener {
    final JotHeaderView header;

    JotHeaderClickListener(JotHeaderView jotHeaderView) {
        header = jotHeaderView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until headerClickListener is set. The community leader badge wins
        // over topBadge whenever isCommunityLeader is true.
        if (header.headerClickListener != null) {
            header.headerClickListener.onBadgeClick(header.isCommunityLeader ?
                    UserBadge.COMMUNITY_LEADER : header.topBadge);
        }
    }
}
