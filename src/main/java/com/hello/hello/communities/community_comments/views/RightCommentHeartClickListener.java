/*
 * On a tap of a right cell's text, reads the comment's current heart state from the default Realm
 * and asks the listener for the opposite, so a hearted comment gets false.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.models.realm.RComment;
import com.hello.hello.service.locator.RealmQueries;

class RightCommentHeartClickListener implements View.OnClickListener {
    final RightCommentCell cell;

    RightCommentHeartClickListener(RightCommentCell cell) {
        this.cell = cell;
    }

    @Override
    public void onClick(View v) {
        if (this.cell.listener != null) {

            RComment comment = RealmQueries.forDefaultRealm().findByPrimaryKey(RComment.class, this.cell.commentId);
            // An unknown id ends the tap silently.
            if (comment == null) return;

            boolean currentState = comment.isHeartedByMe();

            this.cell.listener.onHeartClick(cell, !currentState);
        }
    }
}
