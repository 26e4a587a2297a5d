/*
 * Long-click listener that hands a LeftMediaCommentCell to its listener's onLongPressed and
 * returns that result; without a listener the press is not consumed.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

class ImageCellLongClickListener implements View.OnLongClickListener {

    final LeftMediaCommentCell cell;

    ImageCellLongClickListener(LeftMediaCommentCell _cell) {
        cell = _cell;
    }

    @Override
    public boolean onLongClick(View v) {
        if (cell.listener != null) {
            return cell.listener.onLongPressed(cell);
        }
        return false;
    }
}
