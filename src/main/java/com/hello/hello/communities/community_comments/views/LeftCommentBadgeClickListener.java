/*
 * Forwards a tap on a left cell's badge image to the cell's listener, always with
 * COMMUNITY_LEADER; without a listener the tap does nothing.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.enums.UserBadge;

class LeftCommentBadgeClickListener implements View.OnClickListener {
    final LeftCommentCell cell;

    LeftCommentBadgeClickListener(LeftCommentCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        if (this.cell.listener != null) {
            this.cell.listener.onBadgeClick(UserBadge.COMMUNITY_LEADER);
        }
    }
}
