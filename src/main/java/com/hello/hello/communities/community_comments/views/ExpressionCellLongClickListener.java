/*
 * Long-click listener that passes a RightMediaCommentCell to its listener's onLongPressed and
 * returns that result as the consumed flag; with no listener it returns false.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

class ExpressionCellLongClickListener implements View.OnLongClickListener {

    final RightMediaCommentCell cell;

    ExpressionCellLongClickListener(RightMediaCommentCell _cell) {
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
