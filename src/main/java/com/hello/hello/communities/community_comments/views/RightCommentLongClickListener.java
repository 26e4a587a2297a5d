/*
 * Forwards a long press on a right cell's text to its listener and returns its answer; with no
 * listener it returns false, leaving the press unhandled.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

class RightCommentLongClickListener implements View.OnLongClickListener {
    final RightCommentCell cell;

    RightCommentLongClickListener(RightCommentCell cell) {
        this.cell = cell;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.cell.listener != null) {
            return this.cell.listener.onCommentLongClick(cell);
        }

        return false;
    }
}
