/*
 * Click listener for a RightMediaCommentCell that reads the cell's package-private fields and
 * forwards the tap as an image click or an expression click by comment type; other types and a
 * missing listener are ignored.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.enums.MessageContentType;

class ExpressionCellClickListener implements View.OnClickListener {

    final RightMediaCommentCell cell;

    ExpressionCellClickListener(RightMediaCommentCell _cell) {
        cell = _cell;
    }

    @Override
    public void onClick(View v) {
        if (cell.listener != null) {
            if (cell.commentType == MessageContentType.IMAGE_ONLY) {
                cell.listener.onImageClicked(cell, cell.commentId);
            } else if (cell.commentType == MessageContentType.EXPRESSION_ONLY) {
                cell.listener.onExpressionClicked(cell, cell.commentId);
            }
        }
    }
}
