package com.hello.hello.communities.community_comments.views;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hello.hello.R;
import com.hello.hello.builders.DialogFactory;
import com.hello.hello.enums.JotOption;
import com.hello.hello.helpers.activities.ImageZoomActivity;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.item_reception_pager.ItemReceptionPagerActivity;
import com.hello.hello.service.sync.CommunitySync;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps on right-side comment cells. Long press offers only delete, with no membership or
 * leader check.
 */
public class CommentDeleteHandler implements RightMediaCommentCell.RightCellListener {
    private BaseActivity activity;
    private String communityId;

    public CommentDeleteHandler (BaseActivity activity, String communityId) {
        this.activity = activity;
        this.communityId = communityId;
    }

    /**
     * Launch a menu to delete this comment.
     * @param cell the cell that was long pressed
     */
    @Override
    public boolean onLongPressed(RightMediaCommentCell cell) {
        // A cell without a comment id gets no menu, and the long press is reported as not handled.
        final String commentId = cell.getCommentId();
        if (commentId == null) {
            return false;
        }
        // The list holds one option, and the switch below handles only DELETE_COMMENT.
        List<JotOption> menuOptions = new ArrayList<>(1);
        menuOptions.add(JotOption.DELETE_COMMENT);
        DialogFactory optionsDialog = DialogFactory.newInstance(this.activity, R.style.DialogTheme);
        optionsDialog.setOptions(menuOptions, option -> {
            switch (option) {
                case DELETE_COMMENT:
                    AlertDialog.Builder builder = DialogFactory.newInstance(this.activity);
                    builder.setTitle(R.string.dialog_delete_jot_comment_title);
                    builder.setMessage(R.string.dialog_delete_jot_comment_message);
                    builder.setNegativeButton(R.string.common_cancel, null);
                    builder.setPositiveButton(R.string.common_delete, (dialog, which) -> {
                        Promise<Void> deletePromise = CommunitySync.deleteComment(commentId);
                        // The toast text comes from the option captured by this lambda, not from a
                        // shared field, so a later menu pick cannot change it.
                        deletePromise.toastTextOnSuccess(this.activity, option.getSuccessToastText(this.activity), Toast.LENGTH_SHORT);
                        deletePromise.bindTo(this.activity.getPromiseTracker());
                    });
                    builder.show();
                    break;
            }
        });
        optionsDialog.show();

        return true;
    }

    /**
     * Start the ItemReceptionPagerActivity with the expression.
     * @param cell the cell that was clicked
     * @param imageUrl the image to show
     */
    @Override
    public boolean onExpressionClicked(RightMediaCommentCell cell, String imageUrl) {
        // Expression taps open the pager activity and image taps open the zoom activity, as in
        // CommunityCommentMenuHandler.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        Intent intent = ItemReceptionPagerActivity.createCommentIntent(cell.getContext(), imageUrl);
        cell.getContext().startActivity(intent);
        return true;
    }

    /**
     * Start the ImageZoomActivity on image clicked.
     * @param cell the cell that was clicked
     * @param imageUrl the image to show
     */
    @Override
    public boolean onImageClicked(RightMediaCommentCell cell, String imageUrl) {
        // A null or empty URL launches nothing and returns false.
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        Intent intent = ImageZoomActivity.newCommentIntent(cell.getContext(), imageUrl);
        cell.getContext().startActivity(intent);
        return true;
    }
}
