/*
 * Click listener for a LeftMediaCommentCell that forwards the tap as an image click or an
 * expression click by the cell's comment type; other types and a missing listener are ignored.
 */
package com.hello.hello.communities.community_comments.views;

import android.view.View;

import com.hello.hello.enums.MessageContentType;

class ImageCellClickListener implements View.OnClickListener {

    final LeftMediaCommentCell cell;

    ImageCellClickListener(LeftMediaCommentCell _cell) {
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
