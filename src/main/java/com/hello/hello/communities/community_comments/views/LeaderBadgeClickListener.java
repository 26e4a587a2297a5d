/*
 * Click listener on a LeftMediaCommentCell's badge that reports a COMMUNITY_LEADER badge tap to
 * the cell's listener, doing nothing when none is set.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.enums.UserBadge;

class LeaderBadgeClickListener implements View.OnClickListener {

    final LeftMediaCommentCell cell;

    LeaderBadgeClickListener(LeftMediaCommentCell _cell) {
        cell = _cell;
    }

    @Override
    public void onClick(View v) {
        if (cell.listener != null){
            cell.listener.onBadgeClicked(UserBadge.COMMUNITY_LEADER);
        }
    }
}
